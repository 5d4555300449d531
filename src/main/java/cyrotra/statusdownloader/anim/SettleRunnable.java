/*
 * Moves the drag view instantly to collapsedTop by offsetting it by the gap; a top of 400 with
 * collapsedTop 460 shifts it 60px down.
 */
package cyrotra.statusdownloader.anim;

class SettleRunnable implements Runnable {
    final DragLayout dragLayout ;

    SettleRunnable(DragLayout dragLayout){
        this.dragLayout = dragLayout;
    }
    @Override
    public void run() {
        dragLayout.dragView.offsetTopAndBottom(dragLayout.collapsedTop - dragLayout.dragView.getTop());
    }
}
