package com.fenvedex.bareecteacher;

/**
 * Opens a social network link from the contact screens; the same page as WebViewActivity.
 */
public class WebViewActivityForSocialize extends WebViewActivity {
}
