package leo.daily.horoscopes.http.response;

import java.util.List;

/**
 * A list of the sign's videos.
 */
public class YouTubeVideoDataResponse {

    private List<Youtube> youtube;

    public List<Youtube> getYouTubeArrayList() {
        return youtube;
    }
}
