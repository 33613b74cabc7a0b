/*
 * Unlike Facebook's class, this stub offers no getters for the kept fields.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook link share content, written for this app.
 */
public class ShareLinkContent
{
    private final Uri _contentUrl;
    private final String _quote;

    private ShareLinkContent(Builder builder)
    {
        _contentUrl = builder._contentUrl;
        _quote = builder._quote;
    }

    public static class Builder
    {
        private Uri _contentUrl;
        private String _quote;

        public Builder setContentUrl(Uri contentUrl)
        {
            _contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote)
        {
            _quote = quote;
            return this;
        }

        public ShareLinkContent build()
        {
            return new ShareLinkContent(this);
        }
    }
}
