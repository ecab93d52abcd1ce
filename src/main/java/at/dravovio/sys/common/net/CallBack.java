/*
 * Declares an empty package-private class with no fields or methods.
 */
package at.dravovio.sys.common.net;

class CallBack
{
}
