package app.widget.flex;

/** One laid-out row of a wrapping (flex) list: the items it shows. */
public class FlexRow {

    private final int itemCount;

    public FlexRow(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }
}
