package app.ads.sdk.report.bidding;

/**
 * The outcome of one bidding round as a losing ad reports it to its network: the price that won,
 * who won it, and the factor the pool applies to the loser's price. The pools read the same values
 * under several names, so the constructor fills every name.
 */
public class BiddingReportBean {
    /** The winning price sent with the loss notice. */
    public int price;
    public int lossCode;
    public int resultCode;
    public int reportPrice;
    /** The winner's cp, or its price as text when the winner does not bid. */
    public String winner;
    public String winPrice;
    public String winnerCp;
    public String reason;
    public String reportKey;
    public String result;
    public int priceFactor;

    public BiddingReportBean(int price, String winner, int priceFactor) {
        this.price = lossCode = resultCode = reportPrice = price;
        this.winner = winPrice = winnerCp = reason = reportKey = result = winner;
        this.priceFactor = priceFactor;
    }
}
