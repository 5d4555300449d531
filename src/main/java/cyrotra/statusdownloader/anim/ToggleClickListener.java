/*
 * Handles a click on the drag view. If the view is away from collapsedTop, it animates there
 * through the layout's drag helper. If it is already collapsed, it notifies the detail listener.
 */
package cyrotra.statusdownloader.anim;

import android.support.v4.view.ViewCompat;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final DragLayout dragLayout;

    ToggleClickListener(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public void onClick(View v) {
        if (dragLayout.getCurrentState() == 1){
            if (dragLayout.dragHelper.smoothSlideViewTo(dragLayout.dragView,dragLayout.initialLeft, dragLayout.collapsedTop)) {
                ViewCompat.postInvalidateOnAnimation(dragLayout);
            }

        } else {
            dragLayout.notifyGotoDetail();
        }


    }


}
