package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook share button, written for this app: a plain button that keeps the
 * content it would share; there is no Facebook service to share to.
 */
public class ShareButton extends Button
{
    private ShareLinkContent _shareContent;

    public ShareButton(Context context)
    {
        super(context);
    }

    public ShareButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setShareContent(ShareLinkContent content)
    {
        _shareContent = content;
    }
}
