/*
 * Builds, once per class load, a catalogue of script documents held as plain strings, grouped by
 * schema, and hands out read-only views of it. The static initializer fills a shared outer table,
 * keyed by upper-cased schema name, with an inner table that maps upper-cased resource file names
 * to the text assembled for each resource. Callers get an instance only through forSchema or
 * getDefault, which points that instance at the inner table of the named schema. They then query
 * it with getResource, hasResource and getResourceNames. Every lookup upper-cases its argument
 * first, and only the static initializer writes to either table.
 */
package CalmeMex;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An instance carries no state but the resources reference. Two instances made for the same schema
 * therefore read one and the same inner table, and neither can change it through any method shown
 * here.
 */
public class RsdSchemas {
  
  /**
   * Outer table from upper-cased schema name to that schema's resource table. It is static, so the
   * texts are built once and shared by every instance. Hashtable rejects null keys and values: a
   * null schema name would throw, but here toUpperCase throws NullPointerException before the
   * table is ever reached.
   */
  private static Hashtable<String,Hashtable<String,String>> schemas = new Hashtable<String,Hashtable<String,String>>();
  /**
   * Each instance starts with its own empty table. forSchema replaces it with the shared inner
   * table when the schema name is known and leaves it empty otherwise. An unknown schema therefore
   * yields an instance whose lookups return null and whose name list has length zero, rather than
   * an exception.
   */
  private Hashtable<String,String> resources = new Hashtable<String,String>();
  static {
    // Holds the schema name in the mixed case written here; it becomes a key only after
    // upper-casing.
    String name; 
    // Refers to the inner table being filled; every later put in this block goes through this
    // reference.
    Hashtable<String,String> schema;
    
    // The name is upper-cased before it is used as a key. For example, "SurveyMonkey" becomes
    // "SURVEYMONKEY", which is what hasSchema and forSchema compare against after upper-casing
    // their own argument.
    name = "SurveyMonkey";
    // The assignment inside put makes the local schema and the stored value the same object. Every
    // later schema.put in this block therefore adds to the table already registered under
    // SURVEYMONKEY, and nothing has to be put into schemas again at the end.
    schemas.put(name.toUpperCase(), schema = new Hashtable<String,String>());
    // One builder serves every resource in turn. This works only because each resource block ends
    // with setLength(0); without that reset, the next resource's text would be appended after the
    // previous one's and stored as one combined string.
    StringBuilder tempResource = new StringBuilder();
    
    // Resource: SurveyMonkey>CollectorMessages
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // None of these appends adds a line separator, so the stored text is a single long line, and
    // the spacing inside each fragment is kept exactly as written. In this info block Id is marked
    // key, while CollectorId carries references="Collectors.Id" and mirrorToOutput, linking this
    // resource to the Collectors one defined further down.
    tempResource.append("  <rsb:info title=\"CollectorMessages\" description=\"Shows information regarding messages sent from a collector.\">");
    tempResource.append("    <attr name=\"Id\"                   xs:type=\"string\"      key=\"true\"                                                                desc=\"The Id of the message.\"/>");
    tempResource.append("    <attr name=\"CollectorId\"          xs:type=\"string\"      references=\"Collectors.Id\"  other:mirrorToOutput=\"true\"                   desc=\"The Id of the collector this message belongs to.\"/>");
    tempResource.append("    <attr name=\"Status\"               xs:type=\"string\"                                                                                desc=\"The status of this message.\"/>");
    tempResource.append("    <attr name=\"Type\"                 xs:type=\"string\"                                                                                desc=\"Message type: 'invite', 'reminder', or 'thank_you'.\"/>");
    tempResource.append("    <attr name=\"Subject\"              xs:type=\"string\"                                                                                desc=\"The subject of this message. Only available if resource is being queried by Id.\"/>");
    tempResource.append("    <attr name=\"Body\"                 xs:type=\"string\"                                                                                desc=\"The html body of this message. Only available if resource is being queried by Id.\"/>");
    // Columns with other:internalName pair a display name with a snake_case name, for example
    // DateCreated with date_created. Columns without it, such as Status, Type, Subject and Body
    // above, carry only their display name, so renaming a display column here can change how it
    // lines up with the data it reads.
    tempResource.append("    <attr name=\"DateCreated\"          xs:type=\"datetime\"                                other:internalName=\"date_created\"             desc=\"Date message was created. Only available if resource is being queried by Id.\"/>");
    tempResource.append("    <attr name=\"ScheduledDate\"        xs:type=\"datetime\"                                other:internalName=\"scheduled_date\"           desc=\"Date message is scheduled to be sent. If Null, message has not been scheduled to send. Only available if resource is being queried by Id.\"/>");
    tempResource.append("    <attr name=\"EmbedFirstQuestion\"   xs:type=\"boolean\"                                 other:internalName=\"embed_first_question\"     desc=\"Whether to embed the first question to the message. Only available if resource is being queried by Id.\"/>");
    tempResource.append("    <attr name=\"EditMessageLink\"      xs:type=\"string\"                                  other:internalName=\"edit_message_link\"        desc=\"The link to the resource to edit this message. Only available if resource is being queried by Id.\"/>");
    tempResource.append("    <attr name=\"IsBrandingEnabled\"    xs:type=\"boolean\"                                 other:internalName=\"is_branding_enabled\"      desc=\"Whether branding is enabled for this message. Only available if resource is being queried by Id.\"/>");
    tempResource.append("    <attr name=\"IsScheduled\"          xs:type=\"boolean\"                                 other:internalName=\"is_scheduled\"             desc=\"Whether this message is scheduled. Only available if resource is being queried by Id.\"/>");
    tempResource.append("    <attr name=\"RecipientStatus\"      xs:type=\"string\"                                  other:internalName=\"recipient_status\"         desc=\"Recipient filter: 'reminder' or 'thank_you'. Only available if resource is being queried by Id.\"/>");
    tempResource.append("  </rsb:info>    ");
    // The GET body calls surveymonkeyadoSelect with its output bound to out and pushes each out
    // item. Most table resources below repeat this exact body, so a change to the pattern has to
    // be made in every copy; only CollectorStats adds extra steps before the call.
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    // This fragment is spaces only and adds whitespace between the closing tags; it does not
    // change the element structure.
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // toString() builds a new String from the builder's current content, so the value stored here
    // is unaffected by the setLength(0) that follows. Swapping the two lines would store an empty
    // string. Keys end in .RSD for the table-style resources and in .RSB for the operation-style
    // ones further down.
    schema.put("COLLECTORMESSAGES.RSD", tempResource.toString());
		// Clearing resets the length to zero but keeps the allocated capacity, so the next
		// resource starts from empty text in the same buffer.
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>CollectorRecipients
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Both Id-like columns here point at other resources: CollectorId references Collectors.Id and
    // MessageId references CollectorMessages.Id, and both are mirrored to output. Only Id is
    // marked key.
    tempResource.append("  <rsb:info title=\"CollectorRecipients\" description=\"Shows information regarding recipients of all or specific messages sent from a collector.\">");
    tempResource.append("    <attr name=\"Id\"                   xs:type=\"string\"     key=\"true\"                                                                       desc=\"The Id of the recipient.\"/>");
    tempResource.append("    <attr name=\"CollectorId\"          xs:type=\"string\"     references=\"Collectors.Id\"         other:mirrorToOutput=\"true\"                   desc=\"The Id of the collector this recipient belongs to.\"/>");
    // The desc says MessageId can be null when a recipient belongs to no particular message; the
    // column is still declared as a plain string with no nullability attribute.
    tempResource.append("    <attr name=\"MessageId\"            xs:type=\"string\"     references=\"CollectorMessages.Id\"  other:mirrorToOutput=\"true\"                   desc=\"The Id of the message this recipient belongs to. Null if it doesn't belong to a specific message.\"/>");
    tempResource.append("    <attr name=\"Email\"                xs:type=\"string\"                                                                                      desc=\"Email of recipient added to collector.\"/>");
    // The allowed states are listed only inside desc text: not_responded, partially_responded and
    // completely_responded. Nothing in the attribute restricts the value to that list.
    tempResource.append("    <attr name=\"SurveyResponseStatus\" xs:type=\"string\"                                        other:internalName=\"survey_response_status\"   desc=\"If the recipient has completed the survey: 'not_responded', 'partially_responded', 'completely_responded'.\"/>");
    tempResource.append("    <attr name=\"MailStatus\"           xs:type=\"string\"                                        other:internalName=\"mail_status\"              desc=\"If an invite message to the recipient has been: 'sent', 'not_sent', or is 'processing'.\"/>");
    tempResource.append("    <attr name=\"SurveyLink\"           xs:type=\"string\"                                        other:internalName=\"survey_link\"              desc=\"Link to the survey in the invite.\"/>");
    tempResource.append("    <attr name=\"RemoveLink\"           xs:type=\"string\"                                        other:internalName=\"remove_link\"              desc=\"Unsubscribe link.\"/>");
    tempResource.append("  </rsb:info>    ");
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // Stored under COLLECTORRECIPIENTS.RSD. getResource finds it for any casing of that name, for
    // example collectorrecipients.rsd.
    schema.put("COLLECTORRECIPIENTS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Collectors
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Only Id is key. SurveyId is mirrored to output but, unlike the Id columns of the two
    // resources above, has no references attribute. Most columns after Name are described as
    // available only when querying by Id.
    tempResource.append("  <rsb:info title=\"Collectors\" description=\"Shows collector information.\">");
    tempResource.append("    <attr name=\"Id\"                         xs:type=\"string\"          key=\"true\"                                                        desc=\"The Id of the collector.\"/>");
    tempResource.append("    <attr name=\"SurveyId\"                   xs:type=\"string\"                          other:mirrorToOutput=\"true\"                       desc=\"The Id of the Survey this collector belongs to. Only shows up if filtering Collectors by SurveyId.\"/>");
    tempResource.append("    <attr name=\"Name\"                       xs:type=\"string\"                                                                            desc=\"The name of the collector.\"/>");
    tempResource.append("    <attr name=\"Status\"                     xs:type=\"string\"                                                                            desc=\"Collector status: 'open' or 'closed'. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"Type\"                       xs:type=\"string\"                                                                            desc=\"Collector type: 'weblink' or 'email'. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"ThankYouMessage\"            xs:type=\"string\"                          other:internalName=\"thank_you_message\"            desc=\"Message for thank you page. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"DisqualificationMessage\"    xs:type=\"string\"                          other:internalName=\"disqualification_message\"     desc=\"Message for disqualification page. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"ClosedPageMessage\"          xs:type=\"string\"                          other:internalName=\"closed_page_message\"          desc=\"Message shown when someone visits a closed survey. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"DisplaySurveyResults\"       xs:type=\"boolean\"                         other:internalName=\"display_survey_results\"       desc=\"Shows respondents survey instant results when they complete the survey. Only available if resource is being queried by Id.\" />");
    // The display name EditResponseTypes is plural, but its internalName is edit_response_type,
    // singular. The two names need not match, so look up this column by whichever form the code at
    // hand uses.
    tempResource.append("    <attr name=\"EditResponseTypes\"          xs:type=\"string\"                          other:internalName=\"edit_response_type\"           desc=\"When respondents can edit their response: 'until_complete', 'never', or 'always'. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"AnonymousType\"              xs:type=\"string\"                          other:internalName=\"anonymous_type\"               desc=\"Turns off IP tracking. For email collectors, also removes respondent email address and name from response: 'not_anonymous', 'partially_anonymous', 'fully_anonymous'. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"SenderEmail\"                xs:type=\"string\"                          other:internalName=\"sender_email\"                 desc=\"Sender email for email collectors. User's email is used if null. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"Url\"                        xs:type=\"string\"                                                                            desc=\"If collector is a Web Collector (type 'weblink') then the url for the collector. Only available if resource is being queried by Id.\" />");
    // The long desc lists three redirect behaviours, url, close and loop, and ties loop to weblink
    // collectors that allow multiple responses. That condition lives only in this prose and is not
    // expressed as an attribute.
    tempResource.append("    <attr name=\"RedirectType\"               xs:type=\"string\"                          other:internalName=\"redirect_type\"                desc=\"Determines survey end page behavior: url (redirects to URL set in redirect_url or if none is set, shows standard SurveyMonkey thank you page), close (closes the survey window or tab), or loop (loops the survey back to the beginning, only available for weblink collectors with allow_multiple_responses:true). Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"RedirectUrl\"                xs:type=\"string\"                          other:internalName=\"redirect_url\"                 desc=\"Redirects respondent to this url upon survey completion. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"AllowMultipleResponses\"     xs:type=\"boolean\"                         other:internalName=\"allow_multiple_responses\"     desc=\"Allows respondents to take a survey more than once from the same browser on the same computer. Only available for weblink collectors. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"PasswordEnabled\"            xs:type=\"boolean\"                         other:internalName=\"password_enabled\"             desc=\"True if the collector is password protected. Only available for weblink collectors. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"DateModified\"               xs:type=\"datetime\"                        other:internalName=\"date_modified\"                desc=\"Date collector was last modified. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"DateCreated\"                xs:type=\"datetime\"                        other:internalName=\"date_created\"                 desc=\"Date collector was created. Only available if resource is being queried by Id.\" />");
    tempResource.append("    <attr name=\"CloseDate\"                  xs:type=\"datetime\"                        other:internalName=\"close_date\"                   desc=\"Close date of collector. Only available if resource is being queried by Id.\" />");
    tempResource.append("  </rsb:info>    ");
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // Stored under COLLECTORS.RSD, the table that the Collectors.Id references in the resources
    // above name.
    schema.put("COLLECTORS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>CollectorStats
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // No column here is key. The two Id columns both reference other resources and are mirrored to
    // output; the rest are integer counters.
    tempResource.append("  <rsb:info title=\"CollectorStats\" description=\"Shows statistics regarding all or specific messages sent from a collector.\">");
    tempResource.append("    <attr name=\"CollectorId\"          xs:type=\"string\"     references=\"Collectors.Id\"               other:mirrorToOutput=\"true\"                                         desc=\"The Id of the collector these statistics belongs to.\"/>");
    tempResource.append("    <attr name=\"MessageId\"            xs:type=\"string\"     references=\"CollectorMessages.Id\"        other:mirrorToOutput=\"true\"                                         desc=\"The Id of the message these statistics belong to. Null if they don't belong to a specific message.\"/>");
    tempResource.append("    <attr name=\"Recipients\"           xs:type=\"integer\"                                                                                                                 desc=\"Count of recipients included in the stats.\" />");
    // internalName here is a slash-separated path rather than a flat name. Three counters sit
    // under survey_response_status/ and six under mail_status/, while Recipients has no
    // internalName at all.
    tempResource.append("    <attr name=\"CompletelyResponded\"  xs:type=\"integer\"                                             other:internalName=\"survey_response_status/completely_responded\"    desc=\"Count of recipients who have completed a survey response.\" />");
    tempResource.append("    <attr name=\"NotResponded\"         xs:type=\"integer\"                                             other:internalName=\"survey_response_status/not_responded\"           desc=\"Count of recipients who have not started the survey.\" />");
    tempResource.append("    <attr name=\"PartiallyResponded\"   xs:type=\"integer\"                                             other:internalName=\"survey_response_status/partially_responded\"     desc=\"Count of recipients who have begun the survey but not completed it.\" />");
    tempResource.append("    <attr name=\"Opened\"               xs:type=\"integer\"                                             other:internalName=\"mail_status/opened\"                             desc=\"Count of recipients that have opened the message.\" />");
    tempResource.append("    <attr name=\"OptedOut\"             xs:type=\"integer\"                                             other:internalName=\"mail_status/opted_out\"                          desc=\"Count of recipients that have clicked on the opt out link.\" />");
    tempResource.append("    <attr name=\"NotSent\"              xs:type=\"integer\"                                             other:internalName=\"mail_status/not_sent\"                           desc=\"Count of recipients that have been added but their message has not been delivered.\" />");
    tempResource.append("    <attr name=\"Sent\"                 xs:type=\"integer\"                                             other:internalName=\"mail_status/sent\"                               desc=\"Count of recipients that messages have been sent to.\" />");
    tempResource.append("    <attr name=\"Bounced\"              xs:type=\"integer\"                                             other:internalName=\"mail_status/bounced\"                            desc=\"Count of recipients with messages that bounced.\" />");
    tempResource.append("    <attr name=\"LinkClicked\"          xs:type=\"integer\"                                             other:internalName=\"mail_status/link_clicked\"                       desc=\"Count of messages where the included survey link was clicked on.\" />");
    tempResource.append("  </rsb:info>    ");
    tempResource.append("  <rsb:script method=\"GET\">");
    // Unlike every other GET body in this table, this one sets nopagination to true and
    // repeatElementXPath to /json. Both set elements come before the select call in the text;
    // moving them after the call element would change that order.
    tempResource.append("    <rsb:set attr=\"nopagination\" value=\"true\"/>");
    tempResource.append("    <rsb:set attr=\"repeatElementXPath\" value=\"/json\"/>");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // Stored under COLLECTORSTATS.RSD.
    schema.put("COLLECTORSTATS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>ContactLists
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The smallest table resource, with only a key Id and a Name.
    tempResource.append("  <rsb:info title=\"ContactLists\" description=\"Shows contact list information.\">");
    tempResource.append("    <attr name=\"Id\"                   xs:type=\"string\"          key=\"true\"                                desc=\"The Id of the contact list.\"/>");
    tempResource.append("    <attr name=\"Name\"                 xs:type=\"string\"                                                    desc=\"The name of the contact list.\"/>");
    tempResource.append("  </rsb:info>    ");
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // Stored under CONTACTLISTS.RSD.
    schema.put("CONTACTLISTS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>ContactsInternal
    tempResource.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
    // The description attribute holds the four-letter text null inside quotes. It is ordinary
    // string content, not a Java null, and it reaches the stored value unchanged.
    tempResource.append("  <api:info title=\"ContactsInternal\"  other:schema=\"SurveyMonkey\" description=\"null\" other:version=\"20\" other:isinternal=\"true\">");
    tempResource.append("    <attr   name=\"Id\"              xs:type=\"string\"   key=\"true\"      description=\"This field is dynamic and maps to the corresponding report field.\"   other:converttodatetime=\"False\"   other:mirrortooutput=\"False\"                                          />");
    // In the Internal resources, attribute names are all lower case, such as mirrortooutput,
    // internalname and converttodatetime. The rsb-style resources use camel case, such as
    // mirrorToOutput and internalName, so a search by attribute name has to cover both spellings.
    // ContactListId is the only column here whose mirrortooutput is True.
    tempResource.append("    <attr   name=\"ContactListId\"   xs:type=\"string\"                   description=\"This field is dynamic and maps to the corresponding report field.\"   other:converttodatetime=\"False\"   other:mirrortooutput=\"True\"                                           />");
    tempResource.append("    <attr   name=\"FirstName\"       xs:type=\"string\"                   description=\"This field is dynamic and maps to the corresponding report field.\"   other:converttodatetime=\"False\"   other:mirrortooutput=\"False\"   other:internalname=\"first_name\"        />");
    tempResource.append("    <attr   name=\"LastName\"        xs:type=\"string\"                   description=\"This field is dynamic and maps to the corresponding report field.\"   other:converttodatetime=\"False\"   other:mirrortooutput=\"False\"   other:internalname=\"last_name\"         />");
    tempResource.append("    <attr   name=\"Email\"           xs:type=\"string\"                   description=\"This field is dynamic and maps to the corresponding report field.\"   other:converttodatetime=\"False\"   other:mirrortooutput=\"False\"                                          />");
    // A whitespace-only fragment, leaving only spaces between the last attr and the closing info
    // tag.
    tempResource.append("    ");
    tempResource.append("  </api:info>");
    tempResource.append("</api:script>");
		
    // Stored under CONTACTSINTERNAL.RSD.
    schema.put("CONTACTSINTERNAL.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Pages
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Id and SurveyId both use the lower-case mirrortooutput spelling even though this is an
    // rsb-style resource; Id is also the key.
    tempResource.append("  <rsb:info title=\"Pages\" description=\"Shows information regarding pages for a survey.\">");
    tempResource.append("    <attr name=\"Id\"                   xs:type=\"string\"    other:mirrortooutput=\"true\"   key=\"true\"        desc=\"The Id of the page.\"/>");
    tempResource.append("    <attr name=\"SurveyId\"             xs:type=\"string\"    other:mirrortooutput=\"true\"                     desc=\"The Id of the survey.\"/>");
    tempResource.append("    <attr name=\"Title\"                xs:type=\"string\"                                                    desc=\"The title of the page.\"/>");
    tempResource.append("    <attr name=\"Description\"          xs:type=\"string\"                                                    desc=\"The description of the page.\"/>");
    tempResource.append("    <attr name=\"Position\"             xs:type=\"integer\"                                                   desc=\"The ordinal position of the page.\"/>");
    // QuestionCount is the only column here with an internalName.
    tempResource.append("    <attr name=\"QuestionCount\"        xs:type=\"integer\"   other:internalName=\"question_count\"             desc=\"The number of questions in this page.\"/>");
    tempResource.append("  </rsb:info>    ");
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // Stored under PAGES.RSD.
    schema.put("PAGES.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>QuestionsInternal
    tempResource.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
    // Five columns are marked key, SurveyId, QuestionId, ChoiceId, RowId and ColId, and each also
    // has columnsize 255. The info element's description reads Query Questions, the same text
    // ResponsesInternal uses below.
    tempResource.append("  <api:info title=\"QuestionsInternal\"  other:schema=\"SurveyMonkey\" description=\"Query Questions\" other:version=\"20\" other:isinternal=\"true\">");
    tempResource.append("    <attr   name=\"SurveyId\"           xs:type=\"string\"   key=\"true\"   columnsize=\"255\"    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"QuestionId\"         xs:type=\"string\"   key=\"true\"   columnsize=\"255\"    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    // Numeric columns in the Internal resources are typed int, while most rsb-style resources use
    // integer. Both spellings occur in this table, so a check on type names has to accept either.
    tempResource.append("    <attr   name=\"QuestionPosition\"   xs:type=\"int\"                                       description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"QuestionText\"       xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"QuestionFamily\"     xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"QuestionSubtype\"    xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"ChoiceId\"           xs:type=\"string\"   key=\"true\"   columnsize=\"255\"    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"ChoiceText\"         xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"ChoiceWeight\"       xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"ChoiceScore\"        xs:type=\"int\"                                       description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"RowId\"              xs:type=\"string\"   key=\"true\"   columnsize=\"255\"    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"RowText\"            xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"ColId\"              xs:type=\"string\"   key=\"true\"   columnsize=\"255\"    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"ColText\"            xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"PageId\"             xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("    <attr   name=\"PageTitle\"          xs:type=\"string\"                                    description=\"This field is dynamic and maps to the corresponding report field.\"      />");
    tempResource.append("  </api:info>");
    tempResource.append("</api:script>");
		
    // Stored under QUESTIONSINTERNAL.RSD.
    schema.put("QUESTIONSINTERNAL.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>ResponsesInternal
    tempResource.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
    // The largest resource. Seven columns are marked key with columnsize 255: RespondentId,
    // SurveyId, QuestionId, ChoiceId, RowId, ColId and OtherId. Several columns also declare the
    // filter attributes, other:filteroperator and other:filtername, that no other resource here
    // uses.
    tempResource.append("  <api:info title=\"ResponsesInternal\"   other:schema=\"SurveyMonkey\" description=\"Query Questions\" other:version=\"20\" other:isinternal=\"true\">");
    // The display name and internalname differ: RespondentId maps to id, and SurveyId below maps
    // to survey_id.
    tempResource.append("    <attr   name=\"RespondentId\"     xs:type=\"string\"     key=\"true\"   columnsize=\"255\"                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"id\"                                                                                                                                                                                          />");
    tempResource.append("    <attr   name=\"SurveyId\"         xs:type=\"string\"     key=\"true\"   columnsize=\"255\"                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"survey_id\"                                                                                                                                                                                   />");
    tempResource.append("    <attr   name=\"RecipientId\"      xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"recipient_id\"                                                                                                                                                                                />");
    // The per-page and per-answer columns use slash paths that nest pages/, pages/questions/ and
    // pages/questions/answers/. QuestionText, ChoiceText, ChoiceWeight, RowText, ColText and
    // OtherText carry no internalname.
    tempResource.append("    <attr   name=\"PageId\"           xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"pages/id\"                                                                                                                                                                                    />");
    // One column name lists two operators, EQUAL and IN, but a single filtername, question_ids.
    tempResource.append("    <attr   name=\"QuestionId\"       xs:type=\"string\"     key=\"true\"   columnsize=\"255\"                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"pages/questions/id\"                  other:filteroperator=\"EQUAL,IN\"                                    other:filtername=\"question_ids\"                                                      />");
    tempResource.append("    <attr   name=\"QuestionText\"     xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"ChoiceId\"         xs:type=\"string\"     key=\"true\"   columnsize=\"255\"                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"pages/questions/answers/choice_id\"                                                                                                                                                           />");
    tempResource.append("    <attr   name=\"ChoiceText\"       xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"ChoiceWeight\"     xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    // ChoiceScore and IsCorrectChoice put internalname before description, and their names use
    // underscores, such as pages_questions_answers_score, rather than the slash paths of the
    // answer columns above.
    tempResource.append("    <attr   name=\"ChoiceScore\"      xs:type=\"int\"       other:internalname=\"pages_questions_answers_score\"        description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"IsCorrectChoice\"  xs:type=\"boolean\"   other:internalname=\"pages_questions_answers_is_correct\"   description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"RowId\"            xs:type=\"string\"     key=\"true\"   columnsize=\"255\"                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"pages/questions/answers/row_id\"                                                                                                                                                              />");
    tempResource.append("    <attr   name=\"RowText\"          xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"ColId\"            xs:type=\"string\"     key=\"true\"   columnsize=\"255\"                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"pages/questions/answers/col_id\"                                                                                                                                                              />");
    tempResource.append("    <attr   name=\"ColText\"          xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"OtherId\"          xs:type=\"string\"     key=\"true\"   columnsize=\"255\"                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"pages/questions/answers/other_id\"                                                                                                                                                            />");
    tempResource.append("    <attr   name=\"OtherText\"        xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"AnswerText\"       xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"pages/questions/answers/text\"                                                                                                                                                                />");
    tempResource.append("    <attr   name=\"CollectionMode\"   xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"collection_mode\"                                                                                                                                                                             />");
    tempResource.append("    <attr   name=\"CollectorId\"      xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"collector_id\"                                                                                                                                                                                />");
    // Both filter attributes are comma-separated lists in matching order. Position one pairs
    // SMALLER with total_time_max, and position two pairs BIGGER with total_time_min. Reordering
    // one list without the other would change which name goes with which operator.
    tempResource.append("    <attr   name=\"TotalTime\"        xs:type=\"double\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"total_time\"                          other:filteroperator=\"SMALLER,BIGGER\"                              other:filtername=\"total_time_max,total_time_min\"                                     />");
    tempResource.append("    <attr   name=\"ResponseStatus\"   xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"response_status\"                     other:filteroperator=\"EQUAL\"                                       other:filtername=\"status\"                                                            />");
    // DateCreated and DateModified are the only columns in this resource with converttodatetime
    // set to True. Read by position, SMALLER pairs with end_created_at and BIGGER with
    // start_created_at.
    tempResource.append("    <attr   name=\"DateCreated\"      xs:type=\"datetime\"                                                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"True\"    other:internalname=\"date_created\"                        other:filteroperator=\"SMALLER,BIGGER\"                              other:filtername=\"end_created_at,start_created_at\"                                   />");
    tempResource.append("    <attr   name=\"DateModified\"     xs:type=\"datetime\"                                                description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"True\"    other:internalname=\"date_modified\"                       other:filteroperator=\"SMALLER,SMALLER_EQUAL,BIGGER,BIGGER_EQUAL\"   other:filtername=\"end_modified_at,start_modified_at\"                                 />");
    tempResource.append("    <attr   name=\"CustomValue\"      xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"custom_value\"                                                                                                                                                                                />");
    // The only column in the whole table with other:aggregate, here set to /metadata, and it has
    // no internalname.
    tempResource.append("    <attr   name=\"Metadata\"         xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                                                                                                                                                      other:aggregate=\"/metadata\"   />");
    tempResource.append("    <attr   name=\"EditUrl\"          xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"edit_url\"                                                                                                                                                                                    />");
    tempResource.append("    <attr   name=\"AnalyzeUrl\"       xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"analyze_url\"                                                                                                                                                                                 />");
    // IpAddress pairs the single operator EQUAL with the single filtername ip.
    tempResource.append("    <attr   name=\"IpAddress\"        xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"   other:internalname=\"ip_address\"                          other:filteroperator=\"EQUAL\"                                       other:filtername=\"ip\"                                                                />");
    // Six quiz columns follow. All are typed int, and each has an internalname starting with
    // quiz_results_.
    tempResource.append("    <attr   name=\"QuizCorrectAnswers\"            xs:type=\"int\"   other:internalname=\"quiz_results_correct\"            description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"    />");
    tempResource.append("    <attr   name=\"QuizIncorrectAnswers\"          xs:type=\"int\"   other:internalname=\"quiz_results_incorrect\"          description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"    />");
    tempResource.append("    <attr   name=\"QuizPartiallyCorrectAnswers\"   xs:type=\"int\"   other:internalname=\"quiz_results_partially_correct\"  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"    />");
    tempResource.append("    <attr   name=\"QuizTotalScore\"                xs:type=\"int\"   other:internalname=\"quiz_results_score\"              description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"    />");
    tempResource.append("    <attr   name=\"QuizTotalQuestions\"            xs:type=\"int\"   other:internalname=\"quiz_results_total_questions\"    description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"    />");
    tempResource.append("    <attr   name=\"QuizMaxScore\"                  xs:type=\"int\"   other:internalname=\"quiz_results_total_score\"        description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"    />");
    // The only input element in this resource; every other entry is an attr. It pairs EQUAL with
    // total_time_units.
    tempResource.append("    <input  name=\"TotalTimeUnit\"    xs:type=\"string\"                                                  description=\"This field is dynamic and maps to the corresponding report field.\"   other:mirrortooutput=\"False\"   other:converttodatetime=\"False\"                                                            other:filteroperator=\"EQUAL\"                                       other:filtername=\"total_time_units\"                                                  />");
    tempResource.append("  </api:info>");
    tempResource.append("</api:script>");
		
    // Stored under RESPONSESINTERNAL.RSD.
    schema.put("RESPONSESINTERNAL.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>RollupQuestions
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // No column is key and none has an internalName, so every column appears under its display
    // name only. QuestionId references SurveyQuestions.QuestionId.
    tempResource.append("  <rsb:info title=\"RollupQuestions\" description=\"Shows rolled up individual stats information for a survey.\">");
    tempResource.append("    <attr name=\"SurveyId\"             xs:type=\"string\"                                                      desc=\"The Id of the survey.\"/>");
    tempResource.append("    <attr name=\"QuestionId\"           xs:type=\"string\"    references=\"SurveyQuestions.QuestionId\"           desc=\"The Id of the question\"/>");
    tempResource.append("    <attr name=\"ResponseCount\"        xs:type=\"integer\"                                                     desc=\"Number of people which answered by selecting this choice.\"/>");
    tempResource.append("    <attr name=\"ResponseTextCount\"    xs:type=\"integer\"                                                     desc=\"Number of people which answered by writing in a text.\"/>");
    tempResource.append("    <attr name=\"ChoiceId\"             xs:type=\"string\"                                                      desc=\"The Id of the response.\"/>");
    tempResource.append("    <attr name=\"Other\"                xs:type=\"boolean\"                                                     desc=\"Whether the selected choice was an other response.\"/>");
    // Max, Min, Mean, Median and Std below are all described as statistics over these ordinals and
    // are typed double, while Ordinal itself is int.
    tempResource.append("    <attr name=\"Ordinal\"              xs:type=\"int\"                                                         desc=\"The number of the order this choice appears in the list of choices. Ordinals are used to get a meaningful representation for stats like maximum, minimum, average, median, and standard deviation.\"/>");
    tempResource.append("    <attr name=\"Max\"                  xs:type=\"double\"                                                      desc=\"The maximum value of the ordinals of the answered choices.\"/>");
    tempResource.append("    <attr name=\"Min\"                  xs:type=\"double\"                                                      desc=\"The minimum value of the ordinals of the answered choices.\"/>");
    tempResource.append("    <attr name=\"Mean\"                 xs:type=\"double\"                                                      desc=\"The average value of the ordinals of the answered choices.\"/>");
    tempResource.append("    <attr name=\"Median\"               xs:type=\"double\"                                                      desc=\"The median value of the ordinals of the answered choices.\"/>");
    tempResource.append("    <attr name=\"Std\"                  xs:type=\"double\"                                                      desc=\"The standard deviation value of the ordinals of the answered choices.\"/>");
    // The closing info fragment here has no trailing spaces, and no whitespace-only fragment comes
    // before the root closes. Only the whitespace of the stored text differs from its neighbours.
    tempResource.append("  </rsb:info>");
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("</rsb:script>");
		
    // Stored under ROLLUPQUESTIONS.RSD.
    schema.put("ROLLUPQUESTIONS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Rollups
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // SurveyId is mirrored to output and no column is key. The question counters come from slash
    // paths under summary/.
    tempResource.append("  <rsb:info title=\"Rollups\" description=\"Shows rolled up stats information for a survey.\">");
    tempResource.append("    <attr name=\"SurveyId\"             xs:type=\"string\"                                                other:mirrortooutput=\"true\"                     desc=\"The id of the survey.\"/>");
    // QuestionId both references SurveyQuestions.QuestionId and has the internalName id, so its
    // display name and internal name differ.
    tempResource.append("    <attr name=\"QuestionId\"           xs:type=\"string\"    references=\"SurveyQuestions.QuestionId\"     other:internalName=\"id\"                         desc=\"The id of the question\"/>");
    tempResource.append("    <attr name=\"Family\"               xs:type=\"string\"                                                                                                desc=\"The family this question belongs to.\"/>");
    tempResource.append("    <attr name=\"Subtype\"              xs:type=\"string\"                                                                                                desc=\"The subtype this question belongs to.\"/>");
    // The three counters use internalName paths summary/answered, summary/other_answered and
    // summary/skipped. Note that AnsweredOther maps to other_answered, with the words in the
    // opposite order.
    tempResource.append("    <attr name=\"Answered\"             xs:type=\"integer\"                                               other:internalName=\"summary/answered\"           desc=\"Number of people who answered this question by picking one of the given choices.\"/>");
    tempResource.append("    <attr name=\"AnsweredOther\"        xs:type=\"integer\"                                               other:internalName=\"summary/other_answered\"     desc=\"Number of people who answered this question by picking the other option.\"/>");
    tempResource.append("    <attr name=\"Skipped\"              xs:type=\"integer\"                                               other:internalName=\"summary/skipped\"            desc=\"Number of people who skipped this question.\"/>");
    tempResource.append("  </rsb:info>    ");
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // Stored under ROLLUPS.RSD.
    schema.put("ROLLUPS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Surveys
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Id is the key, and six columns carry an internalName: date_created, date_modified,
    // folder_id, is_owner, question_count and response_count.
    tempResource.append("  <rsb:info title=\"Surveys\" description=\"Shows information regarding surveys.\">");
    tempResource.append("    <attr name=\"Id\"                xs:type=\"string\"      key=\"true\"                                              desc=\"The Id of the survey.\"/>");
    tempResource.append("    <attr name=\"Title\"             xs:type=\"string\"                                                              desc=\"The title of the survey.\"/>");
    tempResource.append("    <attr name=\"Nickname\"          xs:type=\"string\"                                                              desc=\"The nickname of the survey.\"/>");
    tempResource.append("    <attr name=\"Category\"          xs:type=\"string\"                                                              desc=\"The Category of the survey.\"/>");
    tempResource.append("    <attr name=\"DateCreated\"       xs:type=\"datetime\"                other:internalName=\"date_created\"           desc=\"The Date that the survey was created.\"/>");
    // This fragment ends with spaces after the closing slash-bracket, as does the ResponseCount
    // line below. They add whitespace only.
    tempResource.append("    <attr name=\"DateModified\"      xs:type=\"datetime\"                other:internalName=\"date_modified\"          desc=\"The Date that the survey was modified.\"/>   ");
    tempResource.append("    <attr name=\"FolderId\"          xs:type=\"string\"                  other:internalName=\"folder_id\"              desc=\"If specified, adds the survey to the folder with that id.\"/>");
    tempResource.append("    <attr name=\"IsOwner\"           xs:type=\"boolean\"                 other:internalName=\"is_owner\"               desc=\"Is Owner of the survey.\"/>");
    tempResource.append("    <attr name=\"Language\"          xs:type=\"string\"                                                              desc=\"Language of the survey.\"/>");
    tempResource.append("    <attr name=\"QuestionCount\"     xs:type=\"int\"                     other:internalName=\"question_count\"         desc=\"The number of questions in survey.\"/>");
    tempResource.append("    <attr name=\"ResponseCount\"     xs:type=\"int\"                     other:internalName=\"response_count\"         desc=\"The number of responses survey has received.\"/>   ");
    tempResource.append("  </rsb:info>    ");
    tempResource.append("  <rsb:script method=\"GET\">");
    tempResource.append("    <rsb:call op=\"surveymonkeyadoSelect\" output=\"out\">");
    tempResource.append("      <rsb:push item=\"out\"/>");
    tempResource.append("    </rsb:call>");
    tempResource.append("  </rsb:script>");
    tempResource.append("                     ");
    tempResource.append("</rsb:script>");
		
    // Stored under SURVEYS.RSD.
    schema.put("SURVEYS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Sys_Connect
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The info element is empty, and the call sits directly under the root with no GET script
    // around it. It calls surveymonkeyadoTestConnection with no output binding and no push.
    tempResource.append("  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">");
    tempResource.append("  </rsb:info>  ");
    tempResource.append("  <rsb:call op=\"surveymonkeyadoTestConnection\"/>");
    tempResource.append("  </rsb:script>");
		
    // Stored under SYS_CONNECT.RSD.
    schema.put("SYS_CONNECT.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Sys_Data
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Declares only inputs. There is a wildcard input named *, a required Table, and SQL and
    // ExternalIdColumn, all without xs:type. It lists no attr columns.
    tempResource.append("  <rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified Service-Now List. Normally you do not use this table directly. It is used when you access data from custom lists.\">");
    tempResource.append("    <input name=\"*\"                desc=\"Input varies depending on the table.\" />");
    tempResource.append("    <input name=\"Table\"            desc=\"The name of the table.\" required=\"true\" />");
    tempResource.append("    <input name=\"SQL\"              desc=\"Specifies the SQL query to execute against the Service-Now servers. If this pseudo column is set from the WHERE clause it will take precedence over the original query.\" />");
    tempResource.append("    <input name=\"ExternalIdColumn\" desc=\"Specifies the external Id column to use if performing an Insert. If this value is specified, an upsert will be used when the insert command is called.\" />");
    tempResource.append("  </rsb:info>  ");
    tempResource.append("  <rsb:script method=\"GET\">");
    // Instead of calling an operation and pushing its output item, this GET body uses a single
    // push element that names surveymonkeyadoSelect and passes _input.
    tempResource.append("    <rsb:push op=\"surveymonkeyadoSelect\" input=\"_input\"/>");
    tempResource.append("  </rsb:script>");
    tempResource.append("</rsb:script>");
		
    // Stored under SYS_DATA.RSD.
    schema.put("SYS_DATA.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Sys_Indexes
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The push of coreListIndexes sits directly under the root, not inside a GET script. Only
    // IsUnique and IsPrimary carry an xs:type, boolean; the other columns are untyped.
    tempResource.append("  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">");
    tempResource.append("    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />");
    tempResource.append("    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />");
    tempResource.append("    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />");
    tempResource.append("    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />");
    tempResource.append("    <attr name=\"TableName\"                    desc=\"The name of the table.\" />");
    tempResource.append("    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>");
    tempResource.append("    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />");
    tempResource.append("    <attr name=\"Type\"                         desc=\"The type of the column.\" />");
    tempResource.append("    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />    ");
    tempResource.append("");
    // TableName is declared both as an output attr above and as this input, so the same name
    // serves as the filter and the result column.
    tempResource.append("    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />");
    tempResource.append("  </rsb:info>");
    tempResource.append("  <rsb:push op=\"coreListIndexes\" />");
    tempResource.append("</rsb:script>");
		
    // Stored under SYS_INDEXES.RSD.
    schema.put("SYS_INDEXES.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Sys_TableColumns
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The title is lower case, sys_tablecolumns, while the key below is upper case. Lookups depend
    // only on the key, which every accessor matches after upper-casing.
    tempResource.append("  <rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\">");
    tempResource.append("    <attr name=\"ColumnName\"     desc=\"The name of the column.\" />");
    tempResource.append("    <attr name=\"IsKey\"          desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />");
    tempResource.append("    <attr name=\"SystemDataType\" desc=\"The data type of the column.\" />");
    tempResource.append("    <attr name=\"IsReadOnly\"     desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />");
    tempResource.append("    <attr name=\"Description\"    desc=\"The description of the column.\" />");
    tempResource.append("    <input name=\"TableName\" desc=\"The name of the table to describe.\" />");
    tempResource.append("  </rsb:info>");
    // The call binds its output through an out attribute named toout, where the GET bodies above
    // use output="out". The push then refers to the same toout name.
    tempResource.append("  <rsb:call op=\"surveymonkeyadoListColumns\" out=\"toout\">");
    tempResource.append("    <rsb:push item=\"toout\"/>");
    tempResource.append("  </rsb:call>");
    tempResource.append("</rsb:script>");
		
    // Stored under SYS_TABLECOLUMNS.RSD.
    schema.put("SYS_TABLECOLUMNS.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>Sys_Tables
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Only TableName has a desc; the other four attrs are bare names, including TableType# as
    // spelled.
    tempResource.append("  <rsb:info title=\"sys_tables\" description=\"Lists the name of all saved queries.\">");
    tempResource.append("    <attr name=\"Id\" />");
    tempResource.append("    <attr name=\"SchemaName\" />");
    tempResource.append("    <attr name=\"CatalogName\" />");
    tempResource.append("    <attr name=\"TableType#\" />");
    tempResource.append("    <attr name=\"TableName\" desc=\"The name of the table.\" />");
    tempResource.append("  </rsb:info>");
    // Same call-and-push shape as the table-columns resource above, using surveymonkeyadoListViews
    // and the toout item.
    tempResource.append("  <rsb:call op=\"surveymonkeyadoListViews\" out=\"toout\">");
    tempResource.append("    <rsb:push item=\"toout\"/>");
    tempResource.append("  </rsb:call>");
    tempResource.append("</rsb:script>");
		
    // Stored under SYS_TABLES.RSD.
    schema.put("SYS_TABLES.RSD", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>CreateSchema
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
      // The first operation-style resource, stored under an .RSB key. Its info element uses desc
      // for its description where most others use description, and the leading indentation of
      // these fragments varies, which affects whitespace only.
      tempResource.append("   <rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table or view.\">");
    tempResource.append("     <input   name=\"TableName\"    desc=\"The name of the table or view.\"                                                                                                                                                              required=\"true\"   />");
    // Each \\\\ in the Java source becomes two backslash characters in the stored text, because
    // the compiler turns every \\ into one backslash. A single backslash in the path would need
    // just \\ in source.
    tempResource.append("     <input   name=\"FileName\"     desc=\"The full file path and name of the schema to generate. If not set, the FileData output is used instead. Ex : 'C:\\\\Users\\\\User\\\\Desktop\\\\SurveyMonkey\\\\sheet.rsd'\"                                              />");
    // FileStream is marked streamoutput. The desc ties it to FileName: it applies only when
    // FileName is not set, and FileData is returned only when neither is set.
    tempResource.append("     <input   name=\"FileStream\"   desc=\"An instance of an output stream where file data is written to. Only used if FileName is not set.\"                                                                      streamoutput=\"true\"                     />");
      tempResource.append("     <output  name=\"Result\"       desc=\"Returns Success or Failure.\"                                                                                                                                                                                   />");
      tempResource.append("     <output  name=\"FileData\"     desc=\"The generated schema encoded in Base64. Only returned if FileName and FileStream are not set.\"                                                                                                                 />");
      tempResource.append("   </rsb:info>");
    // The set of _input.getop to surveymonkeyadoSelect comes before the coreCreateSchema call, so
    // it is already in place when the call element is reached. The push inside the call has no
    // item attribute.
    tempResource.append("   <rsb:set attr=\"_input.getop\" value=\"surveymonkeyadoSelect\" />");
    tempResource.append("   <rsb:call op=\"coreCreateSchema\">");
    tempResource.append("     <rsb:push />");
    tempResource.append("   </rsb:call>");
    tempResource.append(" </rsb:script>");
		
    // Stored under CREATESCHEMA.RSB.
    schema.put("CREATESCHEMA.RSB", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>GetOAuthAccessToken
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Both OAuth resources call surveymonkeyadoExecuteOperation and differ mainly in their inputs
    // and in the operationName they set.
    tempResource.append("  <rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from SurveyMonkey.\">");
    // AuthMode is limited to APP or WEB through the values attribute and defaults to APP.
    // CallbackUrl below is described as needed only for WEB.
    tempResource.append("    <input   name=\"AuthMode\"           description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\"       values=\"APP,WEB\"       default=\"APP\"/>");
    tempResource.append("    <input   name=\"Scope\"              description=\"A comma-separated list of scopes to request from the user. Please check the SurveyMonkey API for a list of available scopes.\" />");
    tempResource.append("    <input   name=\"CallbackUrl\"        description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the SurveyMonkey app settings. Only needed when the Authmode parameter is Web.\" />");
    tempResource.append("    <input   name=\"Verifier\"           description=\"The verifier returned from SurveyMonkey after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\"/>");
    tempResource.append("    <output name=\"OAuthAccessToken\"    description=\"The access token used for communication with SurveyMonkey.\"/>");
    tempResource.append("  </rsb:info>");
    tempResource.append("");
    // operationName is set before the call so that the shared execute operation receives this
    // resource's name; the empty fragments on either side add nothing.
    tempResource.append("  <rsb:set attr=\"operationName\"           value=\"GetOAuthAccessToken\" />");
    tempResource.append("");
    tempResource.append("  <rsb:call op=\"surveymonkeyadoExecuteOperation\" out=\"toout\">");
    tempResource.append("    <rsb:push item=\"toout\" />");
    tempResource.append("  </rsb:call>");
    tempResource.append("</rsb:script>");
		
    // Stored under GETOAUTHACCESSTOKEN.RSB.
    schema.put("GETOAUTHACCESSTOKEN.RSB", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>GetOAuthAuthorizationURL
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Declares CallbackUrl, Scope and State as inputs and one output, URL.
    tempResource.append("  <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\">");
    tempResource.append("    <input name=\"CallbackUrl\"     description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the SurveyMonkey app settings.\"/>");
    tempResource.append("    <input name=\"Scope\"           description=\"A comma-separated list of scopes to request from the user. Please check the SurveyMonkey API for a list of available scopes.\" />");
    tempResource.append("    <input name=\"State\"           description=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the SurveyMonkey authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\"/>");
    tempResource.append("    <output name=\"URL\"            description=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>");
    tempResource.append("  </rsb:info>");
    tempResource.append("");
    // Same pattern as the access-token resource: the operation name is set first and then passed
    // to the shared execute call.
    tempResource.append("  <rsb:set attr=\"operationName\"           value=\"GetOAuthAuthorizationURL\" />");
    tempResource.append("");
    tempResource.append("  <rsb:call op=\"surveymonkeyadoExecuteOperation\" out=\"toout\">");
    tempResource.append("    <rsb:push item=\"toout\" />");
    tempResource.append("  </rsb:call>");
    tempResource.append("</rsb:script>");
		
    // Stored under GETOAUTHAUTHORIZATIONURL.RSB.
    schema.put("GETOAUTHAUTHORIZATIONURL.RSB", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>SYS_ACTIVATELICENSE
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Marked other:ishidden. The info element uses this prefix although the root declares only the
    // rsb prefix.
    tempResource.append("  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">");
    // The space before = in required = is permitted by XML attribute syntax, so it has the same
    // meaning as required=.
    tempResource.append("    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>");
    tempResource.append("    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>");
    tempResource.append("  </rsb:info>");
    // The same coreInstallLicense push serves both this resource and SYS_INSTALLTRIALLICENSE; the
    // two differ only in their declared inputs.
    tempResource.append("  <rsb:push op=\"coreInstallLicense\"/>");
    tempResource.append("</rsb:script>");
		
    // Stored under SYS_ACTIVATELICENSE.RSB.
    schema.put("SYS_ACTIVATELICENSE.RSB", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>SYS_CLEARMETADATACACHE
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // CacheType limits its values to six names through the values attribute, All, Tables, Views,
    // TableColumns, Procedures and ProcedureParameters; Name is free text.
    tempResource.append("  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">");
    tempResource.append("    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />");
    tempResource.append("    <input name=\"Name\" desc=\"The table or procedure name.\"/>");
    tempResource.append("  </rsb:info>");
    tempResource.append("  <rsb:push op=\"coreClearMetadataCache\"/>");
    tempResource.append("</rsb:script>");
		
    // Stored under SYS_CLEARMETADATACACHE.RSB.
    schema.put("SYS_CLEARMETADATACACHE.RSB", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>SYS_INSTALLTRIALLICENSE
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Three required inputs, Name, Email and FileLocation, all handed to coreInstallLicense.
    tempResource.append("  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">");
    tempResource.append("    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>");
    tempResource.append("    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>");
    tempResource.append("    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>");
    tempResource.append("  </rsb:info>");
    tempResource.append("  <rsb:push op=\"coreInstallLicense\"/>");
    tempResource.append("</rsb:script>");
		
    // Stored under SYS_INSTALLTRIALLICENSE.RSB.
    schema.put("SYS_INSTALLTRIALLICENSE.RSB", tempResource.toString());
		tempResource.setLength(0);
    
    // Resource: SurveyMonkey>SYS_EXTENSIONCOLUMNS
    tempResource.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Marked other:isinternal, with no script body. It declares one column, NextPageToken, with
    // other:extension set to api_call.
    tempResource.append("  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">");
    tempResource.append("    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />");
    tempResource.append("  </rsb:info>");
    tempResource.append("</rsb:script>");

    // The last entry. After this put the SURVEYMONKEY table holds every resource appended in this
    // block, each under its own upper-cased key.
    schema.put("SYS_EXTENSIONCOLUMNS.RSD", tempResource.toString());
		tempResource.setLength(0);
  }
  
  /**
   * Private, so forSchema is the only place in this class that creates instances. getDefault
   * reaches it through forSchema, and code outside the class cannot construct one directly.
   */
  private RsdSchemas() {
  }
  
  /**
   * Returns the stored text for a resource name, or null when the name is null, empty or not
   * present.
   */
  public String getResource(String name) {
    String result = null;
    // The null check must come before containsKey, because Hashtable throws NullPointerException
    // on a null key. An empty string skips the lookup and returns null.
    if (name != null && name.length() > 0) {
      // Upper-casing matches the way every key was stored. For example, pages.rsd becomes
      // PAGES.RSD, which matches the Pages entry.
      name = name.toUpperCase();
      // When the key is absent, result keeps its initial null. Hashtable never holds null values,
      // so a non-null result always means the key was present.
      if (resources.containsKey(name)) {
        result = resources.get(name);
      }
    }
    // Returns null for a missing resource rather than throwing, and callers rely on that;
    // hasResource does.
    return result;
  }
  
  /**
   * True only when getResource finds a value, so it shares getResource's case-insensitive matching
   * and returns false for null or empty names.
   */
  public boolean hasResource(String name) {
    // The test is sound because a stored value is never null: the Hashtable cannot hold null
    // values, and every put here stores a toString() result.
    return getResource(name) != null ? true : false;
  }
  
  /**
   * Returns the stored keys exactly as held, upper-cased with their .RSD or .RSB suffix. Hashtable
   * enumeration order is unspecified, so callers must not rely on the order.
   */
  public String[] getResourceNames() {
    // The Enumeration is raw, so each element is cast to String below. Every key stored here is a
    // String, so the cast holds.
    Enumeration en = resources.keys();
    // The array is sized from the table's current count; for an unknown schema that count is zero,
    // giving an empty array.
    String[] names = new String[resources.size()];
    // The index advances once per element until the enumeration is exhausted, so it fills
    // positions 0 through size-1 exactly.
    for(int i = 0; en.hasMoreElements(); i++) {
      names[i] = (String) en.nextElement();
    }
    return names;
  }
  
  /**
   * Equivalent to forSchema("SurveyMonkey"), so it returns an instance bound to the single schema
   * that the static initializer registers.
   */
  public static RsdSchemas getDefault() throws ServiceException {
    return forSchema("SurveyMonkey");
  }
  
  /**
   * Upper-cases before checking, so any casing of the registered name matches. A null name throws
   * NullPointerException from toUpperCase before the table is touched.
   */
  public static boolean hasSchema(String name) {
    name = name.toUpperCase();
    return schemas.containsKey(name);
  }

  /**
   * Always returns a new instance, even for an unknown name. In that case the instance keeps its
   * own empty table, and its lookups find nothing rather than failing. A null name throws
   * NullPointerException from toUpperCase.
   */
  public static RsdSchemas forSchema(String name) throws ServiceException {
    name = name.toUpperCase();
    RsdSchemas instance = new RsdSchemas();
    // When the schema exists, the instance stores a reference to the shared inner table, not a
    // copy, so every instance for that schema reads the same entries.
    if (schemas.containsKey(name)) {
      instance.resources = schemas.get(name);
    }
    // The declared ServiceException is checked, so every caller must catch it or declare it too,
    // getDefault included.
    return instance;
  }
}
