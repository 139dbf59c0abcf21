/*
 * Combines ServiceDetails with the JAXB Element marker, making it usable as a document root.
 */
package au.gov.welberel.hiconline.handler.model;

import javax.xml.bind.Element;

public abstract interface ServiceInfo extends Element, ServiceDetails {
}
