package leo.daily.horoscopes.http.response;

/**
 * One video: its title and its YouTube id.
 */
public class Youtube {

    private String title;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
