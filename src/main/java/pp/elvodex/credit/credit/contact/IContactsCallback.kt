/*
 * Reports a contacts load as either an empty result or the loaded list.
 */
package pp.elvodex.credit.credit.contact

interface IContactsCallback {

    fun onContactsEmpty()

    /**
     * 联系人加载完成
     */
    fun onContactsLoaded(paramsList: MutableList<ContactsParams>)

}
