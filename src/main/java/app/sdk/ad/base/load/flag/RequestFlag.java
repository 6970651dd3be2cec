package app.sdk.ad.base.load.flag;

import app.ad.core.base.loader.flag.AdRequestFlag;

/** The request flag under the name some pools use. */
public class RequestFlag extends AdRequestFlag {
}
