/*
 * Binds the report schema to its classes for the JAXB runtime. A static map ties each content
 * interface to its implementation class, and GrammarInfoImpl answers lookups from that map and
 * recognises exactly two root elements, request and response, in the namespace constant. The map
 * is filled once when the class loads, before any instance exists, and each new ObjectFactory
 * hands a GrammarInfoImpl to DefaultJAXBContextImpl.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.biz.support.model.ExplanationDetails;
import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.biz.support.model.impl.ExplanationDetailsImpl;
import au.gov.welberel.hiconline.biz.support.model.impl.ProviderDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.AccountInfoDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.BBeIntegratedReportRequestDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.BBeIntegratedReportResponseDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.BBePaymentReportResponseDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.BBeProcessingReportResponseDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.BbeIntegratedReportRequestImpl;
import au.gov.welrono.biz.mol.model.impl.BbeIntegratedReportResponseImpl;
import au.gov.welrono.biz.mol.model.impl.IdentityDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.MedicalEventAssessmentDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.MedicarePersonDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.MembershipDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.PaymentDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.ServiceAssessmentDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.TransactionDescriptorDetailsImpl;

import com.sun.xml.bind.DefaultJAXBContextImpl;
import com.sun.xml.bind.GrammarInfo;

import java.util.HashMap;

/**
 * JAXB 1.0 style context of the bulk bill integrated report: maps each content interface to its
 * implementation and the two root elements to theirs.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

    public static final String NAMESPACE = "http://medicareaustralia.gov.au/mcaonline";

    /**
     * This map is shared by every instance and every GrammarInfoImpl, and only the static block
     * writes to it.
     */
    private static HashMap defaultImplementations = new HashMap();

	private static class GrammarInfoImpl extends GrammarInfo {

		public Class getDefaultImplementation(Class contentInterface) {
			// An interface missing from the map gives null.
			return (Class) defaultImplementations.get(contentInterface);
		}

		public Class getRootElement(String namespaceUri, String localName) {
			// The test uses ==, so a match needs the identical interned strings: literals are
			// interned, and the namespace must be the NAMESPACE reference or an equal interned
			// string.
			if (NAMESPACE == namespaceUri && "bbeIntegratedReportRequest" == localName) {
				return BbeIntegratedReportRequestImpl.class;
			}
			if (NAMESPACE == namespaceUri && "bbeIntegratedReportResponse" == localName) {
				return BbeIntegratedReportResponseImpl.class;
			}
			// Any other element, including the right name in another namespace, is not a root.
			return null;
		}

		public String[] getProbePoints() {
			// Holds pairs of namespace then local name, one pair for each root element, four
			// entries in all.
			return new String[] { NAMESPACE, "bbeIntegratedReportRequest", NAMESPACE, "bbeIntegratedReportResponse" };
		}

	}

	static {
		defaultImplementations.put(BbeIntegratedReportRequest.class, BbeIntegratedReportRequestImpl.class);
		defaultImplementations.put(BBeIntegratedReportRequestDetails.class, BBeIntegratedReportRequestDetailsImpl.class);
		defaultImplementations.put(TransactionDescriptorDetails.class, TransactionDescriptorDetailsImpl.class);
		defaultImplementations.put(BbeIntegratedReportResponse.class, BbeIntegratedReportResponseImpl.class);
		defaultImplementations.put(BBeIntegratedReportResponseDetails.class, BBeIntegratedReportResponseDetailsImpl.class);
		defaultImplementations.put(BBeProcessingReportResponseDetails.class, BBeProcessingReportResponseDetailsImpl.class);
		defaultImplementations.put(MedicalEventAssessmentDetails.class, MedicalEventAssessmentDetailsImpl.class);
		defaultImplementations.put(ServiceAssessmentDetails.class, ServiceAssessmentDetailsImpl.class);
		defaultImplementations.put(MedicarePersonDetails.class, MedicarePersonDetailsImpl.class);
		defaultImplementations.put(MembershipDetails.class, MembershipDetailsImpl.class);
		defaultImplementations.put(IdentityDetails.class, IdentityDetailsImpl.class);
		defaultImplementations.put(BBePaymentReportResponseDetails.class, BBePaymentReportResponseDetailsImpl.class);
		defaultImplementations.put(PaymentDetails.class, PaymentDetailsImpl.class);
		defaultImplementations.put(AccountInfoDetails.class, AccountInfoDetailsImpl.class);
		// The provider and explanation types come from the shared support package. They are mapped
		// here because the request, medical event and service assessment hold them.
		defaultImplementations.put(ProviderDetails.class, ProviderDetailsImpl.class);
		defaultImplementations.put(ExplanationDetails.class, ExplanationDetailsImpl.class);
	}

	public ObjectFactory() {
		// Each context gets its own GrammarInfoImpl, though all of them read the same static map.
		super(new GrammarInfoImpl());
	}
}
