package org.enhydra.barracuda.discRack.pres.xmlc;

import org.enhydra.xml.xmlc.XMLObject;
import org.enhydra.xml.xmlc.deferredparsing.DocumentLoader;
import org.enhydra.xml.xmlc.deferredparsing.StandardDocumentLoader;
import org.enhydra.xml.xmlc.dom.XMLCDomFactory;
import org.enhydra.xml.xmlc.dom.XMLCDomFactoryCache;
import org.enhydra.xml.xmlc.html.HTMLObject;
import org.enhydra.xml.xmlc.html.HTMLObjectImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

/**
 * Typed view of the Register.html template. Each named element with an id is cached in a field so
 * callers can reach it without searching the DOM.
 */
public class RegisterHTMLImpl extends HTMLObjectImpl implements RegisterHTML,
        XMLObject, HTMLObject {

    /**
     * The class is looked up once and stored in registerHTMLImplClass. That field is declared
     * further down with no initializer, so it still holds its default null here. Giving it "=
     * null" would clear this cached value, because static initializers run in textual order.
     */
    public static final java.lang.Class XMLC_GENERATED_CLASS = (RegisterHTMLImpl.registerHTMLImplClass == null ? RegisterHTMLImpl.registerHTMLImplClass =
            classForName("org.enhydra.barracuda.discRack.pres.xmlc.RegisterHTMLImpl")
        : RegisterHTMLImpl.registerHTMLImplClass);
    public static final java.lang.String XMLC_SOURCE_FILE = "org/enhydra/barracuda/discRack/pres/xmlc/Register.html";

    /**
     * Names of the named elements in the template.
     */

    public static final String NAME_discID = "discID";

    /**
     * These are values of the elements' name attributes. They are not the ids that
     * syncWithDocument matches. For example, the field for id "firstname" is separate from
     * NAME_firstname.
     */
    public static final String NAME_event = "event";

    public static final String NAME_firstname = "firstname";

    public static final String NAME_lastname = "lastname";

    public static final String NAME_login = "login";

    public static final String NAME_password = "password";

    public static final String NAME_repassword = "repassword";

    /**
     * Map elements IDs to fields.
     */

    private HTMLElement $element_ErrorText;

    private HTMLInputElement $element_Firstname;

    private HTMLInputElement $element_Lastname;

    private HTMLInputElement $element_Login;

    private HTMLInputElement $element_Password;

    private HTMLFormElement $element_RegistrationForm;

    private HTMLInputElement $element_Repassword;

    /**
     * Document Factory.
     */

    private static final XMLCDomFactory fDOMFactory = XMLCDomFactoryCache
            .getFactory((RegisterHTMLImpl.xercesHTMLDomFactoryClass == null ? RegisterHTMLImpl.xercesHTMLDomFactoryClass = classForName("org.enhydra.xml.xmlc.dom.xerces.XercesHTMLDomFactory")
                    : RegisterHTMLImpl.xercesHTMLDomFactoryClass));

    /**
     * Document loader.
     */

    private final DocumentLoader fDocumentLoader;

    /**
     * Build document with the {@link StandardDocumentLoader}.
     */

    public RegisterHTMLImpl() {
        // This call already builds the document, because the one-argument constructor passes
        // build=true.
        this(StandardDocumentLoader.getInstance());
        buildDocument();
    }

    /**
     * Build document with the {@link StandardDocumentLoader} if build is true.
     * 
     * @param build
     *            build the document following construction
     */

    public RegisterHTMLImpl(boolean build) {
        this(StandardDocumentLoader.getInstance(), build);
    }

    /**
     * Build this document as a copy of an existing one, with its own cloned
     * DOM tree.
     * 
     * @see org.w3c.dom.Node#cloneNode
     * @param documentNode
     *            the document to copy
     */

    public RegisterHTMLImpl(RegisterHTMLImpl documentNode) {
        // The copy shares the source's loader. Only the DOM tree is duplicated, so removing nodes
        // in one copy leaves the other intact.
        fDocumentLoader = documentNode.getDocumentLoader();
        setDocument((Document) documentNode.getDocument().cloneNode(true),
                documentNode.getMIMEType(), documentNode.getEncoding());
        // This must run after setDocument so the element fields point into the cloned tree, not
        // into the source's tree.
        syncAccessMethods();
    }

    /**
     * Build document with the specified document loader if build is true.
     * 
     * @param documentLoader
     *            the specified document loader
     * @param build
     *            build the document following construction
     */

    public RegisterHTMLImpl(DocumentLoader documentLoader, boolean build) {
        // With build false, every element field and getter stays null until buildDocument is
        // called.
        fDocumentLoader = documentLoader;
        if (build) {
            buildDocument();
        }
    }

    /**
     * Build document with the specified document loader.
     * 
     * @param documentLoader
     *            the specified document loader
     */

    public RegisterHTMLImpl(DocumentLoader documentLoader) {
        this(documentLoader, true);
    }

    /**
     * Initialize DOM tree of this impl.
     */

    public void buildDocument() {
        // The loader is given the runtime class, so a subclass passes its own class rather than
        // RegisterHTMLImpl. The document is tagged as HTML in ISO-8859-1.
        setDocument(getDocumentLoader().getDocument(this.getClass()),
                "text/html", "ISO-8859-1");
        // This re-binds the element fields to the newly set tree. Without it, the fields would
        // refer to nodes of a previous document.
        syncAccessMethods();
    }

    /**
     * Return a copy that contains its own DOM tree, so deleting nodes
     * in one copy won't affect the other.
     */

    public Node cloneNode(boolean deep) {
        // The deep flag only goes to the check. When the call returns, the copy is always a full
        // deep copy.
        cloneDeepCheck(deep);
        return new RegisterHTMLImpl(this);
    }

    /**
     * Get the document loader that this document is using.
     * 
     * @return the document loader.
     */

    protected final DocumentLoader getDocumentLoader() {
        return fDocumentLoader;
    }

    /**
     * Return the document factory for this document.
     * 
     * @return the document factory.
     */

    protected final XMLCDomFactory getDomFactory() {
        return fDOMFactory;
    }

    /**
     * Access the HTMLElement for id ErrorText.
     */

    public HTMLElement getElementErrorText() {
        return $element_ErrorText;
    }

    /**
     * Access the HTMLInputElement for id firstname.
     */

    public HTMLInputElement getElementFirstname() {
        return $element_Firstname;
    }

    /**
     * Access the HTMLInputElement for id lastname.
     */

    public HTMLInputElement getElementLastname() {
        return $element_Lastname;
    }

    /**
     * Access the HTMLInputElement for id login.
     */

    public HTMLInputElement getElementLogin() {
        return $element_Login;
    }

    /**
     * Access the HTMLInputElement for id password.
     */

    public HTMLInputElement getElementPassword() {
        return $element_Password;
    }

    /**
     * Access the HTMLFormElement for id RegistrationForm.
     */

    public HTMLFormElement getElementRegistrationForm() {
        return $element_RegistrationForm;
    }

    /**
     * Access the HTMLInputElement for id repassword.
     */

    public HTMLInputElement getElementRepassword() {
        return $element_Repassword;
    }

    /**
     * Set the text value of the child text node for the HTMLElement for id
     * ErrorText.
     * 
     */

    public void setTextErrorText(String text) {
        doSetText($element_ErrorText, text);
    }

    /**
     * Set the text value of the child text node for the HTMLFormElement for id
     * RegistrationForm.
     * 
     */

    public void setTextRegistrationForm(String text) {
        doSetText($element_RegistrationForm, text);
    }

    /**
     * Synchronize DOM tree with class fields.
     * 
     * @param root
     *            the root of the subtree to sync with.
     */

    protected void syncWithDocument(Node root) {
        // This is a pre-order walk of the whole subtree, and recursion depth equals tree depth.
        // Matching is case-sensitive: "Firstname" would not bind. If two elements share an id, the
        // one later in document order wins. An element whose id matches but whose type differs
        // fails the cast with ClassCastException.
        if (root instanceof Element) {
            String id = ((Element) root).getAttribute("id");
            // DOM getAttribute returns an empty string, not null, when the attribute is absent, so
            // this check skips elements without an id.
            if (id.length() != 0) {
                if (id.equals("ErrorText")) {
                    $element_ErrorText = (HTMLElement) root;
                } else if (id.equals("firstname")) {
                    $element_Firstname = (HTMLInputElement) root;
                } else if (id.equals("lastname")) {
                    $element_Lastname = (HTMLInputElement) root;
                } else if (id.equals("login")) {
                    $element_Login = (HTMLInputElement) root;
                } else if (id.equals("password")) {
                    $element_Password = (HTMLInputElement) root;
                } else if (id.equals("RegistrationForm")) {
                    $element_RegistrationForm = (HTMLFormElement) root;
                } else if (id.equals("repassword")) {
                    $element_Repassword = (HTMLInputElement) root;
                }
            }
        }
        // Children are visited even when the parent had no matching id, because named inputs sit
        // inside the form element.
        for (Node node = root.getFirstChild(); node != null; node = node
                .getNextSibling())
            syncWithDocument(node);
    }

    static java.lang.Class registerHTMLImplClass;
    static java.lang.Class xercesHTMLDomFactoryClass;
    /**
     * ClassNotFoundException is turned into an unchecked error. That lets this method be called
     * from static field initializers, where checked exceptions cannot be thrown.
     */
    static java.lang.Class classForName(java.lang.String name) {
        try {
            return java.lang.Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
