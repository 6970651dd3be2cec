package app.ad.multi;

/** Receives the view several native ads were rendered into together, ready to be attached. */
public interface MultiAdGroupListener {

    void onAdGroup(MultiAdGroup group);
}
