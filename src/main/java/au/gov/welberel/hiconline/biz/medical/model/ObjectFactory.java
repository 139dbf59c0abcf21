/*
 * Builds the medical claim model objects through the JAXB runtime context. A static map pairs each
 * of six model interfaces with its implementation class, and is filled once when the class loads.
 * The nested grammar class answers the superclass's default-implementation lookups from that map.
 * Each create method asks the inherited newInstance for an interface and casts the result back to
 * that interface.
 */
package au.gov.welberel.hiconline.biz.medical.model;

import com.sun.xml.bind.DefaultJAXBContextImpl;
import com.sun.xml.bind.GrammarInfo;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keyed by interface class and valued by implementation class; because it is static, every
     * ObjectFactory shares it.
     */
    private static HashMap defaultImplementations = new HashMap();

	private static class GrammarInfoImpl extends GrammarInfo {

		public Class getDefaultImplementation(Class contentInterface) {
			// Any interface not put in the map yields null here.
			return (Class) defaultImplementations.get(contentInterface);
		}

		public Class getRootElement(String namespaceUri, String localName) {
			// Returns null for every namespace and local name, so this grammar maps no element
			// name to a root class.
			return null;
		}

		public String[] getProbePoints() {
			// An empty array, so no probe points are offered.
			return new String[0];
		}

	}

	static {
		// Runs at class load, before any constructor, so the map is full by the time the grammar
		// is handed to the superclass.
		defaultImplementations.put(ServicePartDetails.class, au.gov.welberel.hiconline.biz.medical.model.impl.ServicePartDetailsImpl.class);
		defaultImplementations.put(AbstractMedicalClaimDetails.class, au.gov.welberel.hiconline.biz.medical.model.impl.AbstractMedicalClaimDetailsImpl.class);
		defaultImplementations.put(ChargedServicePartDetails.class, au.gov.welberel.hiconline.biz.medical.model.impl.ChargedServicePartDetailsImpl.class);
		defaultImplementations.put(HospitalProviderDetails.class, au.gov.welberel.hiconline.biz.medical.model.impl.HospitalProviderDetailsImpl.class);
		defaultImplementations.put(ServiceCodeDetails.class, au.gov.welberel.hiconline.biz.medical.model.impl.ServiceCodeDetailsImpl.class);
		defaultImplementations.put(MemberPersonDetails.class, au.gov.welberel.hiconline.biz.medical.model.impl.MemberPersonDetailsImpl.class);
	}

	public ObjectFactory() {
		// This grammar instance is what links the superclass to the map above.
		super(new GrammarInfoImpl());
	}

	/**
	 * This override and the two after it only pass through to the superclass.
	 */
	@Override
	public Object newInstance(Class clazz) throws JAXBException {
		return super.newInstance(clazz);
	}

	@Override
	public Object getProperty(String name) throws PropertyException {
		return super.getProperty(name);
	}

	@Override
	public void setProperty(String name, Object value)
			throws PropertyException {
		super.setProperty(name, value);
	}

	public ServicePartDetails createServicePartDetails() throws JAXBException {
		// The cast holds as long as the map pairs this interface with a class that implements it.
		return (ServicePartDetails) newInstance(ServicePartDetails.class);
	}

	public AbstractMedicalClaimDetails createAbstractMedicalClaimDetails()
			throws JAXBException {
		return (AbstractMedicalClaimDetails) newInstance(AbstractMedicalClaimDetails.class);
	}

	public ChargedServicePartDetails createChargedServicePartDetails()
			throws JAXBException {
		return (ChargedServicePartDetails) newInstance(ChargedServicePartDetails.class);
	}

	public HospitalProviderDetails createHospitalProviderDetails()
			throws JAXBException {
		return (HospitalProviderDetails) newInstance(HospitalProviderDetails.class);
	}

	public ServiceCodeDetails createServiceCodeDetails()
			throws JAXBException {
		return (ServiceCodeDetails) newInstance(ServiceCodeDetails.class);
	}

	public MemberPersonDetails createMemberPersonDetails() throws JAXBException {
		return (MemberPersonDetails) newInstance(MemberPersonDetails.class);
	}
}
