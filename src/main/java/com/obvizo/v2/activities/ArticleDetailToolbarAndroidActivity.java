package com.obvizo.v2.activities;

/** The article detail of the sections whose detail template is ARTICLE_DETAIL_TOOLBAR_ANDROID. */
public class ArticleDetailToolbarAndroidActivity extends ArticleDetailClassicActivity {
}
