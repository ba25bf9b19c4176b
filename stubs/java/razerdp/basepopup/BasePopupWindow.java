/*
 * Stand-in for BasePopup 2.x (not served; the served 3.x has no onCreateContentView): a
 * PopupWindow over the content that onCreateContentView gives, built in the constructor so
 * that subclasses can find their views right after super(context).
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;
    private int popupGravity = Gravity.CENTER;
    private OnDismissListener onDismissListener;

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOnDismissListener(() -> {
            onDismiss();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * false: the back key goes to the screen instead of closing the popup.
     */
    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        popupWindow.setFocusable(backPressEnable);
        return this;
    }

    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        return this;
    }

    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(!touchable);
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        return this;
    }

    public void showPopupWindow() {
        showPopupWindow(((Activity) context).getWindow().getDecorView());
    }

    public void showPopupWindow(View anchor) {
        popupWindow.showAtLocation(anchor, popupGravity, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        Animation animation = onCreateDismissAnimation();
        if (animation == null || !popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    public void onDismiss() {
    }
}
