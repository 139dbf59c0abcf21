package au.gov.welberel.mecpms.client.medicare;

import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;

/**
 * Set handler of services. Every element of services is reached through its alias and the
 * logic of its holder, so none needs handling here.
 */
public class ServiceAbnormalSetHandler extends AbnormalSetHandler {
}
