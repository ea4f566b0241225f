package unnamed;

import java.io.InputStream;

/**
 * 图片数据抓取器：按uri打开图片数据流
 */
public interface DataFetcher {

    /**
     * @param uri   图片uri（http、https、file、content、drawable）
     * @param extra 显示配置中的附加数据
     * @return 数据流；读取失败时抛出非受检异常
     */
    InputStream fetch(String uri, Object extra);
}
