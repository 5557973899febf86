package leo.daily.horoscopes.view;

/** A row of the article list. */
public interface ArticleListElement {
}
