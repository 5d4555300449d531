package cyrotra.statusdownloader;

/**
 * The styleable that DragLayout reads: index 0 bottomMargin, index 1 topMargin.
 */
public final class StyleableAttrs {
    public static final int[] app = R.styleable.app;

    private StyleableAttrs() {
    }
}
