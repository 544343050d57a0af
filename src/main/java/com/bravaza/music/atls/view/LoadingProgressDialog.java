/*
 * A Dialog using the ProgressDialog style and the progress_dialog layout, or a layout the caller
 * passes, that never closes on an outside touch. The constructors differ only in cancelability and
 * message. Both setMessage overloads are empty, so a message or string id passed in is never
 * displayed.
 */
package com.bravaza.music.atls.view;

import android.app.Dialog;
import android.content.Context;

import com.bravaza.music.lsdk.R;

public class LoadingProgressDialog extends Dialog {
    
    public LoadingProgressDialog(Context context) {
        // Cancelable by default.
        this(context, true);
    }
    
    public LoadingProgressDialog(Context context, boolean cancelable) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.progress_dialog);
        
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
    
    /**
     * This form does not call setCancelable, so Dialog's default of cancelable applies.
     */
    public LoadingProgressDialog(Context context, String message) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.progress_dialog);
        
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }
    
    public LoadingProgressDialog(Context context, String message, boolean isCancelable) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.progress_dialog);
        
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }
    
    public LoadingProgressDialog(Context context, int msgId, boolean isCancelable) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.progress_dialog);
        
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(false);
        setMessage(msgId);
    }
    
    /**
     * layoutId replaces progress_dialog entirely; the ProgressDialog style still applies.
     */
    public LoadingProgressDialog(Context context, int layoutId, int msgId, boolean isCancelable) {
        super(context, R.style.ProgressDialog);
        setContentView(layoutId);
        
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(false);
        setMessage(msgId);
    }
    
    public void setMessage(String message) {
        // 动画效果不进行组件的修改
    }
    
    /**
     * Empty like the String overload; resid is ignored.
     */
    public void setMessage(int resid) {
    }
}
