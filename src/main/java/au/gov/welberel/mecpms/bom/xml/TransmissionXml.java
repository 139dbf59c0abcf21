package au.gov.welberel.mecpms.bom.xml;

import org.apache.log4j.Category;

/**
 * Loads the transmission parsers, so that each registers its root elements under
 * TransmissionParser.FACTORY_ROOT before anything is parsed.
 */
public class TransmissionXml {

    private static Category s_log = Category.getInstance(TransmissionXml.class);

    /**
     * Every parser class; loading one runs the static registrations of its factories.
     */
    private static final String[] PARSERS = {
        "PciTransmissionParser", "SddTransmissionParser", "DvaTransmissionParser", "AssessmentResponseParser",
        "DvaAssessmentResponseParser", "DprTransmissionParser", "DprReportResponseParser",
        "DpyTransmissionParser", "DpyReportResponseParser", "DvrReportResponseParser",
        "ImrTransmissionParser", "RetrievalReportResponseParser", "RetrievalResponseParser"
    };

    private TransmissionXml() {
    }

    public static void initialiseXml() {
        for (int i = 0; i < PARSERS.length; i++) {
            String name = TransmissionXml.class.getPackage().getName() + "." + PARSERS[i];
            try {
                // Passing true initialises each class, which runs the static blocks that register
                // its roots. Loading a class without initialising it would register nothing.
                Class.forName(name, true, TransmissionXml.class.getClassLoader());
            }
            catch (ClassNotFoundException e) {
                // A parser that cannot be found is logged and skipped, so the rest still register
                // and the call never throws.
                s_log.error("initialiseXml() - unable to load " + name, e);
            }
        }
    }
}
