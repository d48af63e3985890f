/*
 * Holds one ur.o_2 value given at construction and hands it back unchanged.
 */
package consent;

public final class LanguageUpdateHolder {
    public final ur.o_2 updateLanguage;

    public LanguageUpdateHolder(ur.o_2 updateLanguage) {
        this.updateLanguage = updateLanguage;
    }

    public final ur.o_2 getUpdateLanguage() {
        return this.updateLanguage;
    }
}
