package com.obvizo.v2.activities;

/** The article detail of the sections whose detail template is ARTICLE_DETAIL_TOOLBAR_SWIPE. */
public class ArticleDetailToolbarSwipeActivity extends ArticleDetailClassicActivity {
}
