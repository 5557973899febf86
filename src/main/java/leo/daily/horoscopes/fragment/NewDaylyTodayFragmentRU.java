package leo.daily.horoscopes.fragment;

/**
 * The daily page (today, tomorrow, week or month, by section type).
 */
public class NewDaylyTodayFragmentRU extends AbstractSectionFragmentRU {

    @Override
    int getBlockNumber() {
        return 1;
    }
}
