package cs.rcherz.model.main;

/**
 * The sizes users/showProfilePhoto serves; value is the query parameter.
 */
public enum ProfilePhotoSize
{
    Small("small"), Large("large");

    public final String value;

    ProfilePhotoSize(String value)
    {
        this.value = value;
    }
}
