/*
 * Stand-in for the controller's native library mjsys: little helpers the other files of
 * stubs/mjsys share (byte order, fixed-width strings, Java strings).
 */
#include "mjsys.h"

#include <string.h>

uint32_t mj_get32(const unsigned char *p)
{
	return (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16)
		| ((uint32_t) p[3] << 24);
}

void mj_put32(unsigned char *p, uint32_t v)
{
	p[0] = (unsigned char) v;
	p[1] = (unsigned char) (v >> 8);
	p[2] = (unsigned char) (v >> 16);
	p[3] = (unsigned char) (v >> 24);
}

void mj_put16(unsigned char *p, uint16_t v)
{
	p[0] = (unsigned char) v;
	p[1] = (unsigned char) (v >> 8);
}

void mj_putstr(unsigned char *p, const char *s, int width)
{
	int n = (int) strlen(s);

	if (n > width - 1)
		n = width - 1;
	memset(p, 0, width);
	memcpy(p, s, n);
}

int mj_jstr(JNIEnv *env, jstring s, char *buf, int size)
{
	const char *c;
	int n;

	buf[0] = 0;
	if (s == NULL)
		return -1;
	c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL)
		return -1;
	n = (int) strlen(c);
	if (n > size - 1)
		n = size - 1;
	memcpy(buf, c, n);
	buf[n] = 0;
	(*env)->ReleaseStringUTFChars(env, s, c);
	return n;
}
