/*
 * A CardView whose height is forced to its measured width times a fixed ratio of 1.2. For example,
 * a card 300px wide becomes 360px tall.
 */
package cyrotra.statusdownloader.anim;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AspectRatioCardView extends CardView {

    private float aspectRatio;

    public AspectRatioCardView(Context context) {
        this(context, null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        aspectRatio = 1.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ratio is fixed at 1.2 in the constructor, so this branch always runs.
        if (aspectRatio > 0) {
            int height = (int) (getMeasuredWidth() * aspectRatio);
            setMeasuredDimension(getMeasuredWidth(),height);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the height into the layout params lets later layout passes by the parent see
            // the same height. This expects the params to exist, as they do once the card has a
            // parent.
            params.height = height;
            setLayoutParams(params);
        }
    }
}
