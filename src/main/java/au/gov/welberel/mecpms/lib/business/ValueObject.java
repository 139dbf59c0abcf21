package au.gov.welberel.mecpms.lib.business;

/**
 * Marks an object that carries business values and is walked field by field.
 */
public interface ValueObject
{
}
