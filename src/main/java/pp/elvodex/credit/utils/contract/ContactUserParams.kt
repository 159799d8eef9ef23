package pp.elvodex.credit.utils.contract

/**
 * A contact picked from the phone's address book: its name and number.
 */
class ContactUserParams(val name: String, val phoneNumber: String)
