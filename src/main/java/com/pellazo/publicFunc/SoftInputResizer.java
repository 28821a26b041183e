/*
 * Resizes the first child of a dialog's web-view frame so that it stays above the on-screen
 * keyboard. attach builds an instance that is kept alive by its global-layout listener, which
 * calls adjustLayout on every layout pass. adjustLayout compares the window's visible height, less
 * a fixed offset, with the height it handled last time. When that height changes, it sets the
 * child's height either to the visible height or to the full root height less the offset, and on
 * Android 10 and later it optionally also subtracts the navigation bar height.
 */
package com.pellazo.publicFunc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class SoftInputResizer
{
    /**
     * Pixels taken off every visible-height reading, and off the full height when no keyboard is
     * shown.
     */
    private final int offset;
    private final View contentView;
    /**
     * Last visible height that was handled. It starts at 0, so the first layout pass recalculates
     * unless that reading is 0.
     */
    private int previousHeight;
    private FrameLayout.LayoutParams contentParams;
    private boolean adjustForNavBar;

    //*****************************************************************************************************

    public static void attach(final Dialog dialog, final int offset, final boolean adjustForNavBar)
    {
        new SoftInputResizer(dialog, offset, adjustForNavBar);
    }

    //*****************************************************************************************************

    private SoftInputResizer(final Dialog dialog, final int offset, final boolean adjustForNavBar)
    {
        this.offset = offset;
        this.adjustForNavBar = adjustForNavBar;

        // The dialog layout must contain the frame named webViewFrameLayout with at least one
        // child; otherwise a null dereference throws.
        final FrameLayout frameLayout = dialog.findViewById(ResourceHelper.getViewId("webViewFrameLayout"));

        contentView = frameLayout.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                adjustLayout();
            }
        });
        // The listener fires only on a later layout pass, so these params are set before
        // adjustLayout first changes them in place.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleHeight()
    {
        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible display frame shrinks when the keyboard covers part of the window, so this
        // reports the uncovered height minus the offset.
        return ((r.bottom - r.top) - this.offset);
    }

    //*****************************************************************************************************

    private int getNavigationBarHeight(final Context c) {

        int result = 0;

        try {
            // Difference between the real display height and the usable display height
            final Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, realDisplayMetrics);

            // The real height includes the navigation bar and getHeight excludes it, so 2400 -
            // 2280 gives 120. A reflection failure leaves 0.
            result = realDisplayMetrics.heightPixels - display.getHeight();
        } catch (Exception e) {}
        return result;
    }

    //*****************************************************************************************************

    private void adjustLayout()
    {
        final int currentHeight = getVisibleHeight();
        if (currentHeight != previousHeight)
        {
            final int rootHeight = contentView.getRootView().getHeight();
            // Take root 2000, offset 100 and a visible frame of 1300. currentHeight is 1200, and
            // the difference of 800 exceeds 500, so the child gets 1200 pixels less the navigation
            // bar height.
            final int heightDifference = rootHeight - currentHeight;
            int navHeight = 0;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.adjustForNavBar) {
                navHeight = getNavigationBarHeight(contentView.getContext());
            }

            // A large difference means the soft keyboard is shown
            if (heightDifference > rootHeight / 4)
            {
                contentParams.height = rootHeight - heightDifference - navHeight;
            }
            else
            {
                contentParams.height = rootHeight - this.offset - navHeight;
            }
            contentView.requestLayout();
            // Recording the handled height stops the layout pass that requestLayout triggers from
            // adjusting again.
            previousHeight = currentHeight;
        }
    }
}
