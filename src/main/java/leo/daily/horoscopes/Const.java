package leo.daily.horoscopes;

/**
 * Shared constants: the zodiac signs with their Russian names.
 */
public interface Const {

    /**
     * The twelve signs from Aries to Pisces, in zodiac order.
     */
    enum Horoscope {
        ARIES("Овен"),
        TAURUS("Телец"),
        GEMINI("Близнецы"),
        CANCER("Рак"),
        LEO("Лев"),
        VIRGO("Дева"),
        LIBRA("Весы"),
        SCORPIO("Скорпион"),
        SAGITTARIUS("Стрелец"),
        CAPRICORN("Козерог"),
        AQUARIUS("Водолей"),
        PISCES("Рыбы");

        private final String displayName;

        Horoscope(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
