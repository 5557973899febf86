package leo.daily.horoscopes.fragment;

/**
 * The compatibility page; the section type is the partner sign.
 */
public class NewHoroscopeCompatibilityFragmentRU extends AbstractSectionFragmentRU {

    @Override
    int getBlockNumber() {
        return 5;
    }
}
