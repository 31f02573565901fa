package co.bribetix.models;

/**
 * One requested translation, as the push mutation returns it.
 */
public class TranslationText {
    /**
     * These private fields have no accessors, so only reflection, as Gson uses, reaches them.
     */
    private String id;
    private String originalLang;
    private String originalText;
    private String newLang;
}
