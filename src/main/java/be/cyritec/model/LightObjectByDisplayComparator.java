package be.cyritec.model;

import java.util.Comparator;

/** A comparator that compares all {@linkplain ILightObject}s with their display string inside. */
public class LightObjectByDisplayComparator implements Comparator<ILightObject> {

    @Override
    public int compare(ILightObject o1, ILightObject o2) {

        String o1Display = o1.getDisplay();
        String o2Display = o2.getDisplay();

        // Null displays sort last, and two nulls compare equal. Non-null displays use
        // case-sensitive String order.
        if (o1Display == null) {
            return o2Display == null ? 0 : 1;
        }

        return o2Display == null ? -1 : o1Display.compareTo(o2Display);
    }
}
