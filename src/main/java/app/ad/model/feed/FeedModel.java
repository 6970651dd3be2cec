/*
 * Feed ad type that adds nothing and inherits all behavior from FeedAdImpl.
 */
package app.ad.model.feed;

import ad.feed.FeedAdImpl;

public class FeedModel extends FeedAdImpl {

}
