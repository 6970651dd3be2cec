package app.reader.ad.reward.data;

import java.util.List;

/**
 * Packages of the configured list found installed, and the day they were looked up.
 */
public class LocalInstallList {
    public String date;
    public List<String> packages;
}
