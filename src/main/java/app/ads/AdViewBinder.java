/*
 * Supplies layout and view resource IDs for rendering one native ad, read from an AdAppNativeView
 * and varied by the runtime type of the ad result. MediaViewAdResult and ChoiceViewAdResult
 * results use view IDs rather than image IDs for the ad-choice and icon slots. IndexedSdk results
 * get a fixed layout. setView adjusts the inflated root before the base class binds it.
 */
package app.ads;

import android.support.annotation.NonNull;
import android.view.View;

import b.a.ac.AdAppNativeView;
import b.a.ac.AdAppResult;

import com.start.game.R;

/**
 * 原生广告各自情况视图定制化，通过构造参数灵活开放的解耦
 */
public class AdViewBinder extends AdViewBase {
  private AdAppResult adResult;
  private AdAppNativeView nativeView;

  @Override
  public int getAdChoice() {
    if (adResult != null && (adResult instanceof MediaViewAdResult || adResult instanceof ChoiceViewAdResult)) {
      return nativeView.getAdChoiceViewResId();
    }
    return nativeView.getAdChoiceImageResId();
  }

  @Override
  public int getAdMobUnifiedContainerId() {
    return R.id.native_ad_unified;
  }

  @Override
  public int getAdMobUnifiedViewId() {
    return nativeView.getLayoutViewResId();
  }

  @Override
  public int getBodyView() {
    return nativeView.getAdBodyViewResId();
  }

  @Override
  public int getCallToActionView() {
    return nativeView.getAdCallToActionViewResId();
  }

  @Override
  @NonNull
  public int getContextViewId() {
    if (adResult != null && adResult instanceof IndexedSdk) {
      return R.layout.view_admob_native;
    }
    return nativeView.getLayoutViewResId();
  }

  @Override
  public int getHeadlineView() {
    return nativeView.getAdHeadlineViewResId();
  }

  @Override
  public int getIconView() {
    if (adResult != null && (adResult instanceof MediaViewAdResult || adResult instanceof ChoiceViewAdResult)) {
      return nativeView.getAdIconViewResId();
    }
    return nativeView.getAdIconImageResId();
  }

  @Override
  public int getMainImageView() {
    return nativeView.getAdMainImageResId();
  }

  @Override
  public int getMediaViewContainer() {
    return nativeView.getAdMediaViewResId();
  }

  public AdViewBinder(AdAppResult adResult, AdAppNativeView nativeView) {
    this.adResult = adResult;
    this.nativeView = nativeView;
  }

  @Override
  public View setView(View root, int clickMode) {
    View mainImage = root.findViewById(nativeView.getAdMainImageResId());
    // Hidden only when the view exists in root and the result is a MediaViewAdResult or
    // IndexedSdk; other result types keep it visible.
    if (mainImage != null && adResult != null && (adResult instanceof MediaViewAdResult || adResult instanceof IndexedSdk)) {
      mainImage.setVisibility(View.GONE);
    }
    // A close ID of 0 or less means there is no close button; otherwise its click calls onAdClosed
    // on the ad result.
    if (nativeView.getAdCloseViewResId()>0)
      root.findViewById(nativeView.getAdCloseViewResId()).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          adResult.onAdClosed();
        }
      });
    // Base-class binding runs after these adjustments, on the same root.
    return super.setView(root, clickMode);
  }
}
