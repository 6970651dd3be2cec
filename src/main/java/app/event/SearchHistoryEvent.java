package app.event;

/**
 * A search word to put into the search history.
 */
public class SearchHistoryEvent {
    public String searchHistoryContent;

    public SearchHistoryEvent(String searchHistoryContent) {
        this.searchHistoryContent = searchHistoryContent;
    }
}
