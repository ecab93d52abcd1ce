/*
 * Stand-in for the process-value access of the controller's native library mjsys: the natives
 * of at.dravovio.sys.m1.svi.ProcessValueReader and ProcessValueWriter, on the process-value
 * memory that M1System.memPAlloc hands out (system.c). Element idx of a type of size n lies at
 * address + idx * n, in the byte order of the host (little-endian, as on the device). An
 * access that leaves the block behind the address throws IndexOutOfBoundsException, where
 * the device would touch whatever lies there.
 */
#include "mjsys.h"

#include <stdio.h>
#include <string.h>

/* the memory of n bytes at addr + off, or NULL with an exception thrown */
static unsigned char *at(JNIEnv *env, jint addr, long long off, int n)
{
	unsigned char *p = NULL;
	char msg[128];

	if (off >= 0 && n >= 0 && off + n <= 0x7fffffffLL)
		p = mj_mem((uint32_t) addr + (uint32_t) off, n);
	if (p == NULL) {
		jclass c = (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException");
		snprintf(msg, sizeof msg, "process-value memory: %d bytes at 0x%x+%lld outside its block",
		         n, (unsigned) addr, off);
		if (c != NULL)
			(*env)->ThrowNew(env, c, msg);
	}
	return p;
}

#define READER(name, jtype, ctype, size)                                                  \
JNIEXPORT jtype JNICALL                                                                   \
Java_at_dravovio_sys_m1_svi_ProcessValueReader_##name(JNIEnv *env, jclass cls, jint addr, \
                                                      jint idx)                           \
{                                                                                         \
	ctype v = 0;                                                                          \
	unsigned char *p = at(env, addr, (long long) idx * size, size);                       \
	if (p != NULL)                                                                        \
		memcpy(&v, p, size);                                                              \
	return (jtype) v;                                                                     \
}

#define WRITER(name, jtype, ctype, size)                                                  \
JNIEXPORT void JNICALL                                                                    \
Java_at_dravovio_sys_m1_svi_ProcessValueWriter_##name(JNIEnv *env, jclass cls, jint addr, \
                                                      jint idx, jtype val)                \
{                                                                                         \
	ctype v = (ctype) val;                                                                \
	unsigned char *p = at(env, addr, (long long) idx * size, size);                       \
	if (p != NULL)                                                                        \
		memcpy(p, &v, size);                                                              \
}

READER(readSint8, jbyte, int8_t, 1)
READER(readUint8, jshort, uint8_t, 1)
READER(readSint16, jshort, int16_t, 2)
READER(readUint16, jint, uint16_t, 2)
READER(readSint32, jint, int32_t, 4)
READER(readUint32, jlong, uint32_t, 4)
READER(readReal32, jfloat, float, 4)
READER(readReal64, jdouble, double, 8)
READER(readSint64, jlong, int64_t, 8)

WRITER(writeSint8, jbyte, int8_t, 1)
WRITER(writeUint8, jshort, uint8_t, 1)
WRITER(writeSint16, jshort, int16_t, 2)
WRITER(writeUint16, jint, uint16_t, 2)
WRITER(writeSint32, jint, int32_t, 4)
WRITER(writeUint32, jlong, uint32_t, 4)
WRITER(writeReal32, jfloat, float, 4)
WRITER(writeReal64, jdouble, double, 8)
WRITER(writeSint64, jlong, int64_t, 8)

/* the 8 bytes of element idx as they lie in memory */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_svi_ProcessValueReader_readUint64(JNIEnv *env, jclass cls, jint addr,
                                                          jint idx)
{
	unsigned char *p = at(env, addr, (long long) idx * 8, 8);
	jbyteArray a;

	if (p == NULL || (a = (*env)->NewByteArray(env, 8)) == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, a, 0, 8, (const jbyte *) p);
	return a;
}

/* len bytes from addr */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_svi_ProcessValueReader_readStream(JNIEnv *env, jclass cls, jint addr,
                                                          jint len)
{
	unsigned char *p = at(env, addr, 0, len);
	jbyteArray a;

	if (p == NULL || (a = (*env)->NewByteArray(env, len)) == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) p);
	return a;
}

/* the first 8 bytes of b into element idx */
JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_svi_ProcessValueWriter_writeUint64(JNIEnv *env, jclass cls, jint addr,
                                                           jint idx, jbyteArray b)
{
	unsigned char *p = at(env, addr, (long long) idx * 8, 8);

	if (p != NULL && b != NULL)
		(*env)->GetByteArrayRegion(env, b, 0, 8, (jbyte *) p);
}

/* the first len bytes of b to addr */
JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_svi_ProcessValueWriter_writeStream(JNIEnv *env, jclass cls, jint addr,
                                                           jint len, jbyteArray b)
{
	unsigned char *p = at(env, addr, 0, len);

	if (p != NULL && b != NULL)
		(*env)->GetByteArrayRegion(env, b, 0, len, (jbyte *) p);
}
