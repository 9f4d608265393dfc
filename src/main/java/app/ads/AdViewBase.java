package app.ads;

import android.view.View;

import app.adapi.IAdNativeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults for native view ids: no AdChoices or main image view, no extra click handling, and the
 * filled root handed back as is. Subclasses give the layout and asset ids.
 */
public abstract class AdViewBase implements IAdNativeView {

    public int getAdChoice() {
        return 0;
    }

    /**
     * 0 means there is no main image view.
     */
    public int getMainImageView() {
        return 0;
    }

    /**
     * Click mode 0 forwards no touches; any other mode forwards the main image view when it has an
     * id.
     */
    @Override
    public List<Integer> getTouchView(int clickMode) {
        List<Integer> ids = new ArrayList<>();
        if (clickMode != 0 && getMainImageView() != 0) {
            ids.add(getMainImageView());
        }
        return ids;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    public View setView(View root, int clickMode) {
        return root;
    }
}
