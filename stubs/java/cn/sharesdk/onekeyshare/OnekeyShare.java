// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written from its callers: keeps what the app sets, shares nothing and says so in a toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private static OnekeyShare lastShown;
    private String title, titleUrl, text, imageUrl, url, site, siteUrl;

    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    // 不授权登录任何平台，SSO 开关和评论都无处可用
    public void disableSSOWhenAuthorize() {
    }

    /**
     * ShareSDK's OnekeyShare opens its share menu and hands the content to the platform the user
     * picks. Here, show only records this instance for getLastShown and pops a toast, so nothing
     * is shared.
     */
    public void show(Context context) {
        lastShown = this;
        Toast.makeText(context, "分享不可用，未分享任何内容", Toast.LENGTH_SHORT).show();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The comment is dropped here, while the library keeps it with the other share content, so no
     * getter can return it.
     */
    public void setComment(String comment) {
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
