// Stand-in for the MarkView library's view (not served here): a plain view for a_result's mark.
package tr.xip.markview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MarkView extends View {

    /**
     * Draws no mark, unlike MarkView's.
     */
    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
