package b.a.ac;

/**
 * Told when a treasure box's alarm goes off.
 */
public interface AlarmListener {
    void timeUp(int serviceId);
}
