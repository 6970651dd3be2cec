package ad.constants3;

/**
 * 广告的状态码定义
 */
public interface ActionCodes {
    /**
     * 正常
     */
    int STATE_NONE = 0;

    /**
     * 加载中
     */
    int STATE_LOADING = 1;

    /**
     * 准备就绪
     */
    int STATE_READY = 2;


    /**
     * 展示成功
     */
    int STATE_SHOWN = 3;


    /**
     * 关闭
     */
    int STATE_CLOSED = 4;
}
