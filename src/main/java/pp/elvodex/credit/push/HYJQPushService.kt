/*
 * Declares an empty class with no members, constructor arguments or behavior.
 */
package pp.elvodex.credit.push

class HYJQPushService
