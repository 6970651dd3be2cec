/*
 * Wraps each drama query of the short-drama SDK as an AdFlow that delivers on the main dispatcher.
 * Every method builds a Resolver and its flow and returns the flow at once, before any result.
 * Each first waits on VideoSdkManager.awaitInit; only after init succeeds does it call
 * DPSdk.factory(), and the SDK callback then completes or fails the resolver. An init failure is
 * turned into a RequestException with code -1. An SDK error keeps the SDK's own code and message.
 */
package app.video.drama.sdk;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;

import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;

import java.util.List;
import java.util.Map;

public final class DramaRequests {

    /**
     * Fetches one page of up to 20 dramas in a category, starting at the given index.
     */
    public static AdFlow requestDramaByCategory2(DramaService thiz, String category, int index) {
        Resolver<List<? extends DPDrama>> flowResolver = new Resolver<List<? extends DPDrama>>() {

        };
        AdFlow v = AdFlowFactory.create(flowResolver)
                .dispatchOn(Dispatcher.MAIN);
        VideoSdkManager.getInstance()
                .awaitInit()
                .onResult(isDone -> {
                    DPSdk.factory().requestDramaByCategory(category, index, 20, new IDPWidgetFactory.DramaCallback() {

                        @Override
                        public void onError(int code, String msg) {
                            flowResolver.fail(new RequestException(msg, code));
                        }

                        @Override
                        public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                            // A null list counts as a failure with code -1 in this method only;
                            // the other list queries pass whatever list they receive to complete.
                            if (list == null) {
                                flowResolver.fail(new RequestException("tt list is null", -1));
                            } else {
                                flowResolver.complete(list);
                            }
                        }
                    });
                })
                .onFailure(err -> {
                    flowResolver.fail(new RequestException(err.getMessage(), -1));
                });
        return v;
    }

    /**
     * createDraw returns the widget directly rather than through a callback, so once init succeeds
     * this flow always completes with whatever it returns.
     */
    public static AdFlow requestDrawWidget(DramaService thiz, DPWidgetDrawParams drawParams) {
        Resolver<IDPWidget> flowResolver = new Resolver<IDPWidget>() {

        };
        AdFlow v = AdFlowFactory.create(flowResolver)
                .dispatchOn(Dispatcher.MAIN);
        VideoSdkManager.getInstance()
                .awaitInit()
                .onResult(isDone -> {
                    IDPWidget idpWidget = DPSdk.factory().createDraw(drawParams);
                    flowResolver.complete(idpWidget);
                })
                .onFailure(err -> {
                    flowResolver.fail(new RequestException(err.getMessage(), -1));
                });
        return v;
    }

    /**
     * Takes a raw List of drama ids, passed unchanged to requestDrama; the result is a list of
     * dramas or the SDK's error.
     */
    public static AdFlow requestDramasByIds(DramaService thiz, List dramaIds) {
        Resolver<List<? extends DPDrama>> flowResolver = new Resolver<List<? extends DPDrama>>() {

        };
        AdFlow v = AdFlowFactory.create(flowResolver)
                .dispatchOn(Dispatcher.MAIN);
        VideoSdkManager.getInstance()
                .awaitInit()
                .onResult(isDone -> {
                    DPSdk.factory().requestDrama(dramaIds, new IDPWidgetFactory.DramaCallback() {

                        @Override
                        public void onError(int code, String msg) {
                            flowResolver.fail(new RequestException(msg, code));
                        }

                        @Override
                        public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                            flowResolver.complete(list);
                        }
                    });
                })
                .onFailure(err -> {
                    flowResolver.fail(new RequestException(err.getMessage(), -1));
                });
        return v;
    }

    /**
     * Resolves to the category names the SDK reports, which can feed requestDramaByCategory2.
     */
    public static AdFlow requestCategoryList(DramaService thiz) {
        Resolver<List<String>> flowResolver = new Resolver<List<String>>() {

        };
        AdFlow v = AdFlowFactory.create(flowResolver)
                .dispatchOn(Dispatcher.MAIN);
        VideoSdkManager.getInstance()
                .awaitInit()
                .onResult(isDone -> {
                    DPSdk.factory().requestDramaCategoryList(new IDPWidgetFactory.DramaCategoryCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            flowResolver.fail(new RequestException(msg, code));
                        }

                        @Override
                        public void onSuccess(List<String> list) {
                            flowResolver.complete(list);
                        }
                    });
                })
                .onFailure(err -> {
                    flowResolver.fail(new RequestException(err.getMessage(), -1));
                });
        return v;
    }

    /**
     * Searches by keyword for a page of up to 20 results, starting at offset.
     */
    public static AdFlow searchDramas(DramaService thiz, String keyword, int offset) {
        Resolver<List<? extends DPDrama>> flowResolver = new Resolver<List<? extends DPDrama>>() {

        };
        AdFlow v = AdFlowFactory.create(flowResolver)
                .dispatchOn(Dispatcher.MAIN);
        VideoSdkManager.getInstance()
                .awaitInit()
                .onResult(isDone -> {
                    DPSdk.factory().searchDrama(keyword, true, offset, 20, new IDPWidgetFactory.DramaCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            flowResolver.fail(new RequestException(msg, code));
                        }

                        @Override
                        public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                            flowResolver.complete(list);
                        }
                    });
                })
                .onFailure(err -> {
                    flowResolver.fail(new RequestException(err.getMessage(), -1));
                });
        return v;
    }
}
