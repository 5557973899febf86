package leo.daily.horoscopes.fragment;

/**
 * The yearly page, one of five sections.
 */
public class NewHoroscopeYearlyFragmentRU extends AbstractSectionFragmentRU {

    @Override
    int getBlockNumber() {
        return 2;
    }
}
