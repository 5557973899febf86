package leo.daily.horoscopes.http.response;

/**
 * A horoscope text; horoDesc is null when the server has none.
 */
public class GetCompHoroDescResponce {

    public String horoDesc;
}
