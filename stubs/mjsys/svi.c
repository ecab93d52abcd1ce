/*
 * Stand-in for the SVI part of the controller's native library mjsys: the natives of
 * at.dravovio.sys.m1.app.Svi. A module's SviServer (initSvi) holds the process variables it
 * adds (addGlobalVar: name, format, length and the process-value memory from
 * M1System.memPAlloc behind them). Another module's SviClient reaches a server directly
 * (getFuncLib and the calls after it); SVI calls over SMI (procedures 10000-10016, from
 * SmiClient connections such as a PC-side SwModule's) are answered by msgHandler, which
 * SmiServer hands them to. An SVI address is 8 bytes, written big-endian as Java's writeLong
 * writes it: the server's handle, then the variable's number from 1. Values travel as the
 * bytes in memory (little-endian, as on the device), padded to 4. Values longer than MAXBLK
 * bytes go over SMI through multi-block buffers (procedures 10018 and 10020, as the controller
 * stand-in's SviVars serves them), which the server holds until the transfer ends or it is
 * deinitialised; the direct getBlock and setBlock answer NOTSUPP for them.
 */
#include "mjsys.h"

#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_SERVERS   64
#define PV_NAME_LEN   64            /* a name in the variable list, with its NUL */
#define PV_INFO_SIZE  (PV_NAME_LEN + 4)
#define MAXBLK        1900          /* the most value bytes in one reply or call */
#define MAX_DATA      2016          /* what an SmiClient takes of a reply: 2048 less the header */
#define MAX_PVINF     ((MAX_DATA - 8) / PV_INFO_SIZE)
#define MAX_BUFS      16            /* multi-block buffers open at a time */

#define SVI_VERSION   2
#define SVI_ADDRTYPE  8             /* 8-byte addresses */

#define F_BLK   0x20
#define F_IN    0x80                /* writable */

/* the SVI procedures (SviServer.SVI_PROC_*) */
#define SVI_GETVAL     10000
#define SVI_SETVAL     10002
#define SVI_GETVALLST  10004
#define SVI_SETVALLST  10006
#define SVI_GETBLK     10008
#define SVI_SETBLK     10010
#define SVI_GETADDR    10012
#define SVI_GETPVINF   10014
#define SVI_GETSERVINF 10016
#define SVI_GETMBLK    10018
#define SVI_SETMBLK    10020

/* M1ErrorConstants codes with the SVI source (M_ES_SVI) */
#define SVI_E_PARM     ((int32_t) 0x80010110)
#define SVI_E_NOTSUPP  ((int32_t) 0x80010124)
#define SVI_E_BADADDR  ((int32_t) 0x80010130)
#define SVI_E_BADNAME  ((int32_t) 0x80010137)
#define SVI_E_NOWRITE  ((int32_t) 0x80010141)
#define SVI_E_MBTRANS  ((int32_t) 0x800101AD)    /* the value goes through a multi-block buffer */
#define SVI_E_NOBUFF   ((int32_t) 0x800101AE)

struct pv {
	char name[PV_NAME_LEN];
	int format;
	int len;
	uint32_t mem;                   /* process-value address */
};

struct server {
	int handle;                     /* 0: slot free */
	char module[MJ_NAME_LEN];
	int n, cap;
	struct pv *pvs;
};

/* a multi-block transfer: the value bytes of one variable, read or being written */
struct buf {
	int id;                         /* 0: slot free */
	int handle;                     /* its server's */
	int pv;                         /* the variable's index in the server */
	int len;
	unsigned char *data;            /* len bytes, padded to 4 */
};

static struct server servers[MAX_SERVERS];
static struct buf bufs[MAX_BUFS];
static pthread_mutex_t slock = PTHREAD_MUTEX_INITIALIZER;
/* handles and buffer ids are never reused, so an old one cannot reach a newer server or buffer */
static int next_handle = 1;
static int next_buf = 1;

static int pad(int n)
{
	return (n + 3) & ~3;
}

static void put_addr(unsigned char *p, int handle, int idx)
{
	uint64_t a = ((uint64_t) (uint32_t) handle << 32) | (uint32_t) (idx + 1);
	int i;

	for (i = 0; i < 8; i++)
		p[i] = (unsigned char) (a >> (56 - 8 * i));
}

/* with slock held */
static struct server *server(int handle)
{
	int i;

	if (handle == 0)
		return NULL;
	for (i = 0; i < MAX_SERVERS; i++)
		if (servers[i].handle == handle)
			return &servers[i];
	return NULL;
}

static struct server *server_of(const char *module)
{
	int i;

	for (i = 0; i < MAX_SERVERS; i++)
		if (servers[i].handle != 0 && strcmp(servers[i].module, module) == 0)
			return &servers[i];
	return NULL;
}

static struct pv *pv_named(struct server *s, const char *name)
{
	int i;

	for (i = 0; i < s->n; i++)
		if (strcmp(s->pvs[i].name, name) == 0)
			return &s->pvs[i];
	return NULL;
}

/* the variable of s at the address in p (8 bytes); NULL for none */
static struct pv *pv_at(struct server *s, const unsigned char *p, int avail)
{
	uint64_t a = 0;
	int i;

	if (avail < 8)
		return NULL;
	for (i = 0; i < 8; i++)
		a = (a << 8) | p[i];
	i = (int) (uint32_t) a - 1;
	if ((int) (a >> 32) != s->handle || i < 0 || i >= s->n)
		return NULL;
	return &s->pvs[i];
}

/* a new buffer of len zero bytes for the variable v of s; NULL when none is free */
static struct buf *buf_new(struct server *s, const struct pv *v, int len)
{
	int i;

	for (i = 0; i < MAX_BUFS; i++) {
		if (bufs[i].id == 0) {
			bufs[i].data = calloc(pad(len), 1);
			if (bufs[i].data == NULL)
				return NULL;
			bufs[i].id = next_buf++;
			bufs[i].handle = s->handle;
			bufs[i].pv = (int) (v - s->pvs);
			bufs[i].len = len;
			return &bufs[i];
		}
	}
	return NULL;
}

/* the buffer of s with that id; NULL for none */
static struct buf *buf_of(struct server *s, int id)
{
	int i;

	for (i = 0; id != 0 && i < MAX_BUFS; i++)
		if (bufs[i].id == id && bufs[i].handle == s->handle)
			return &bufs[i];
	return NULL;
}

static void buf_free(struct buf *b)
{
	free(b->data);
	memset(b, 0, sizeof *b);
}

/*
 * Appends n bytes of v's value (at most its length), padded to 4, at out; the bytes written,
 * or -1 when its memory is gone.
 */
static int read_pv(const struct pv *v, int n, unsigned char *out)
{
	int k = n < v->len ? n : v->len;
	unsigned char *m = mj_mem(v->mem, v->len);

	if (m == NULL)
		return -1;
	memcpy(out, m, k);
	memset(out + k, 0, pad(n) - k);
	return pad(n);
}

/* stores n value bytes from in (at most its length) into v; 0 or an SVI error */
static int write_pv(const struct pv *v, const unsigned char *in, int n)
{
	unsigned char *m = mj_mem(v->mem, v->len);

	if (!(v->format & F_IN))
		return SVI_E_NOWRITE;
	if (m == NULL)
		return SVI_E_BADADDR;
	memcpy(m, in, n < v->len ? n : v->len);
	return 0;
}

/*
 * The SVI procedures over the request in (len bytes) for server s, the reply into out
 * (MAX_DATA bytes): return code, then the results. Its size; -1 for a procedure not served.
 * With slock held.
 */
static int svi_call(struct server *s, int proc, const unsigned char *in, int len,
                    unsigned char *out)
{
	struct pv *v;
	struct buf *b;
	int ret = 0, size = 4, i, n, k;

	switch (proc) {
	case SVI_GETVAL:            /* address -> value */
		v = pv_at(s, in, len);
		if (v == NULL || (k = read_pv(v, v->len, out + 4)) < 0)
			ret = SVI_E_BADADDR;
		else
			size += k;
		break;
	case SVI_SETVAL:            /* address, value */
		v = pv_at(s, in, len);
		if (v == NULL || len < 8 + v->len)
			ret = SVI_E_BADADDR;
		else
			ret = write_pv(v, in + 8, v->len);
		break;
	case SVI_GETVALLST:         /* count, addresses -> the values */
		n = len >= 4 ? (int) mj_get32(in) : -1;
		for (i = 0; i < n && ret == 0; i++) {
			v = pv_at(s, in + 4 + 8 * i, len - 4 - 8 * i);
			if (v == NULL || size + pad(v->len) > MAX_DATA
			    || (k = read_pv(v, v->len, out + size)) < 0)
				ret = SVI_E_BADADDR;
			else
				size += k;
		}
		if (n < 0)
			ret = SVI_E_PARM;
		if (ret != 0)
			size = 4;
		break;
	case SVI_SETVALLST:         /* count, then address and value each */
		n = len >= 4 ? (int) mj_get32(in) : -1;
		k = 4;
		for (i = 0; i < n && ret == 0; i++) {
			v = pv_at(s, in + k, len - k);
			if (v == NULL || len < k + 8 + pad(v->len)) {
				ret = SVI_E_BADADDR;
			} else {
				ret = write_pv(v, in + k + 8, v->len);
				k += 8 + pad(v->len);
			}
		}
		if (n < 0)
			ret = SVI_E_PARM;
		break;
	case SVI_GETBLK:            /* address, length -> length, value (or buffer) */
		v = pv_at(s, in, len);
		n = v != NULL && len >= 12 ? (int) mj_get32(in + 8) : 0;
		if (n < 0 || (v != NULL && n > v->len))
			n = v->len;
		if (v == NULL) {
			ret = SVI_E_BADADDR;
		} else if (n > MAXBLK) {
			/* too long for one reply: a buffer with the value, read by SVI_GETMBLK */
			b = buf_new(s, v, n);
			if (b == NULL) {
				ret = SVI_E_NOBUFF;
			} else if (read_pv(v, n, b->data) < 0) {
				buf_free(b);
				ret = SVI_E_BADADDR;
			} else {
				ret = SVI_E_MBTRANS;
				mj_put32(out + 4, n);
				mj_put32(out + 8, b->id);
				size = 12;
			}
		} else if ((k = read_pv(v, n, out + 8)) < 0) {
			ret = SVI_E_BADADDR;
		} else {
			mj_put32(out + 4, n);
			size = 8 + k;
		}
		break;
	case SVI_SETBLK:            /* address, length (0: by multi-block), value */
		v = pv_at(s, in, len);
		n = len >= 12 ? (int) mj_get32(in + 8) : -1;
		if (v == NULL || n < 0 || len < 12 + n) {
			ret = SVI_E_BADADDR;
		} else if (n == 0 && (v->format & F_IN)) {
			/* the value follows by SVI_SETMBLK into a new buffer */
			b = buf_new(s, v, v->len);
			ret = b != NULL ? SVI_E_MBTRANS : SVI_E_NOBUFF;
			if (b != NULL) {
				mj_put32(out + 4, b->id);
				size = 8;
			}
		} else {
			ret = write_pv(v, in + 12, n);
		}
		break;
	case SVI_GETADDR: {         /* name -> 0, address */
		char name[PV_NAME_LEN];
		k = len < PV_NAME_LEN - 1 ? len : PV_NAME_LEN - 1;
		memcpy(name, in, k);
		name[k] = 0;
		v = pv_named(s, name);
		if (v == NULL) {
			ret = SVI_E_BADNAME;
		} else {
			mj_put32(out + 4, 0);
			put_addr(out + 8, s->handle, (int) (v - s->pvs));
			size = 16;
		}
		break;
	}
	case SVI_GETPVINF:          /* start index, most entries -> count, entries */
		i = len >= 4 ? (int) mj_get32(in) : 0;
		n = len >= 8 ? (int) mj_get32(in + 4) : MAX_PVINF;
		if (n > MAX_PVINF)
			n = MAX_PVINF;
		if (i < 0 || n < 0) {
			ret = SVI_E_PARM;
			break;
		}
		for (k = 0; k < n && i + k < s->n; k++) {
			unsigned char *e = out + 8 + PV_INFO_SIZE * k;
			v = &s->pvs[i + k];
			mj_putstr(e, v->name, PV_NAME_LEN);
			mj_put16(e + PV_NAME_LEN, (uint16_t) v->format);
			mj_put16(e + PV_NAME_LEN + 2, (uint16_t) v->len);
		}
		mj_put32(out + 4, k);
		size = 8 + PV_INFO_SIZE * k;
		break;
	case SVI_GETSERVINF:        /* -> version, address type, number of variables */
		mj_put32(out + 4, SVI_VERSION);
		mj_put32(out + 8, SVI_ADDRTYPE);
		mj_put32(out + 12, s->n);
		size = 16;
		break;
	case SVI_GETMBLK:           /* offset, buffer -> offset, count, total, bytes; count 0 ends */
		k = len >= 8 ? (int) mj_get32(in) : -1;
		b = len >= 8 ? buf_of(s, (int) mj_get32(in + 4)) : NULL;
		if (b == NULL) {
			ret = SVI_E_NOBUFF;
			break;
		}
		n = k >= 0 && k < b->len ? b->len - k : 0;
		if (n > MAXBLK)
			n = MAXBLK;
		mj_put32(out + 4, k);
		mj_put32(out + 8, n);
		mj_put32(out + 12, b->len);
		if (n > 0)
			memcpy(out + 16, b->data + k, n);
		else
			buf_free(b);
		size = 16 + n;
		break;
	case SVI_SETMBLK:           /* offset, count, rest, buffer, bytes -> buffer, offset, count */
		k = len >= 16 ? (int) mj_get32(in) : -1;
		n = len >= 16 ? (int) mj_get32(in + 4) : -1;
		b = len >= 16 ? buf_of(s, (int) mj_get32(in + 12)) : NULL;
		if (b == NULL) {
			ret = SVI_E_NOBUFF;
			break;
		}
		if (k < 0 || n < 0 || n > b->len - k || len < 16 + n) {
			ret = SVI_E_BADADDR;
			break;
		}
		memcpy(b->data + k, in + 16, n);
		mj_put32(out + 4, b->id);
		mj_put32(out + 8, k);
		mj_put32(out + 12, n);
		size = 16;
		if (mj_get32(in + 8) == 0) {    /* the last block: the value is stored */
			ret = write_pv(&s->pvs[b->pv], b->data, b->len);
			buf_free(b);
		}
		break;
	default:
		return -1;
	}
	mj_put32(out, ret);
	return size;
}

int mj_svi_find(const char *fullName, unsigned char addr[8], int *format, int *len)
{
	const char *slash = strchr(fullName, '/');
	char module[MJ_NAME_LEN];
	struct server *s;
	struct pv *v = NULL;

	if (slash == NULL || slash - fullName >= MJ_NAME_LEN)
		return -1;
	memcpy(module, fullName, slash - fullName);
	module[slash - fullName] = 0;
	pthread_mutex_lock(&slock);
	s = server_of(module);
	if (s != NULL)
		v = pv_named(s, slash + 1);
	if (v != NULL) {
		put_addr(addr, s->handle, (int) (v - s->pvs));
		*format = v->format;
		*len = v->len;
	}
	pthread_mutex_unlock(&slock);
	return v != NULL ? 0 : -1;
}

static jbyteArray to_java(JNIEnv *env, const unsigned char *b, int len)
{
	jbyteArray a = (*env)->NewByteArray(env, len);

	if (a != NULL && len > 0)
		(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) b);
	return a;
}

/* the first len bytes of a Java array into b (MAX_DATA bytes); the number copied */
static int from_java(JNIEnv *env, jbyteArray a, unsigned char *b, int len)
{
	int n = a != NULL ? (*env)->GetArrayLength(env, a) : 0;

	if (len < 0 || len > n)
		len = n;
	if (len > MAX_DATA)
		len = MAX_DATA;
	if (len > 0)
		(*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) b);
	return len;
}

/* runs an SVI procedure for handle fd as a direct call: the reply bytes as a Java array */
static jbyteArray direct(JNIEnv *env, int fd, int proc, const unsigned char *in, int len)
{
	unsigned char out[MAX_DATA];
	struct server *s;
	int size;

	pthread_mutex_lock(&slock);
	s = server(fd);
	size = s != NULL ? svi_call(s, proc, in, len, out) : -1;
	pthread_mutex_unlock(&slock);
	if (size < 0) {
		mj_put32(out, SVI_E_PARM);
		size = 4;
	}
	return to_java(env, out, size);
}

static jint status_of(JNIEnv *env, jbyteArray a)
{
	jbyte b[4];

	if (a == NULL || (*env)->GetArrayLength(env, a) < 4)
		return SVI_E_PARM;
	(*env)->GetByteArrayRegion(env, a, 0, 4, b);
	return (jint) mj_get32((unsigned char *) b);
}

/* a new server for the module; 0 when its name is missing or already has one, or none is free */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Svi_initSvi(JNIEnv *env, jclass cls, jstring name)
{
	char n[MJ_NAME_LEN + 1];
	int i, h = 0;

	if (mj_jstr(env, name, n, sizeof n) <= 0 || strlen(n) >= MJ_NAME_LEN)
		return 0;
	pthread_mutex_lock(&slock);
	for (i = 0; i < MAX_SERVERS && server_of(n) == NULL; i++) {
		if (servers[i].handle == 0) {
			memset(&servers[i], 0, sizeof servers[i]);
			strcpy(servers[i].module, n);
			h = servers[i].handle = next_handle++;
			break;
		}
	}
	pthread_mutex_unlock(&slock);
	return h;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Svi_deInitSvi(JNIEnv *env, jclass cls, jint handle)
{
	struct server *s;
	int i;

	pthread_mutex_lock(&slock);
	s = server(handle);
	if (s != NULL) {
		for (i = 0; i < MAX_BUFS; i++)
			if (bufs[i].id != 0 && bufs[i].handle == handle)
				buf_free(&bufs[i]);
		free(s->pvs);
		memset(s, 0, sizeof *s);
	}
	pthread_mutex_unlock(&slock);
	return s != NULL ? 0 : SVI_E_PARM;
}

/* 0, or an SVI error: no such server, a name missing, too long or taken, no such memory */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Svi_addGlobalVar(JNIEnv *env, jclass cls, jint handle, jstring name,
                                             jint format, jint len, jint address)
{
	char n[PV_NAME_LEN + 1];
	struct server *s;
	int ret = 0;

	if (mj_jstr(env, name, n, sizeof n) <= 0 || strlen(n) >= PV_NAME_LEN)
		return SVI_E_BADNAME;
	if (len <= 0 || mj_mem((uint32_t) address, len) == NULL)
		return SVI_E_BADADDR;
	pthread_mutex_lock(&slock);
	s = server(handle);
	if (s == NULL) {
		ret = SVI_E_PARM;
	} else if (pv_named(s, n) != NULL) {
		ret = SVI_E_BADNAME;
	} else {
		if (s->n == s->cap) {
			int cap = s->cap > 0 ? 2 * s->cap : 16;
			struct pv *p = realloc(s->pvs, cap * sizeof *p);
			if (p == NULL) {
				pthread_mutex_unlock(&slock);
				return SVI_E_PARM;
			}
			s->pvs = p;
			s->cap = cap;
		}
		strcpy(s->pvs[s->n].name, n);
		s->pvs[s->n].format = format;
		s->pvs[s->n].len = len;
		s->pvs[s->n].mem = (uint32_t) address;
		s->n++;
	}
	pthread_mutex_unlock(&slock);
	return ret;
}

/* answers the SVI call msg (an SMI message as received) in the name of smiId */
JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_app_Svi_msgHandler(JNIEnv *env, jclass cls, jint fd, jbyteArray msg,
                                           jint smiId)
{
	unsigned char *m, out[MAX_DATA];
	struct server *s;
	int mlen, dlen, size;

	if (msg == NULL || (mlen = (*env)->GetArrayLength(env, msg)) < MJ_HDR_SIZE)
		return;
	m = malloc(mlen);
	if (m == NULL)
		return;
	(*env)->GetByteArrayRegion(env, msg, 0, mlen, (jbyte *) m);
	dlen = (int) mj_get32(m + MJ_HDR_LEN);
	if (dlen < 0 || dlen > mlen - MJ_HDR_SIZE)
		dlen = mlen - MJ_HDR_SIZE;
	pthread_mutex_lock(&slock);
	s = server(fd);
	size = s != NULL ? svi_call(s, (int) mj_get32(m + MJ_HDR_PROC), m + MJ_HDR_SIZE, dlen, out)
	                 : -1;
	pthread_mutex_unlock(&slock);
	if (size < 0)
		mj_reply(smiId, m, mlen, s != NULL ? MJ_SMI_E_PROC : MJ_SMI_E_FAILED, NULL, 0);
	else
		mj_reply(smiId, m, mlen, 0, out, size);
	free(m);
}

/* the handle of the module's server, 0 for none */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Svi_getFuncLib(JNIEnv *env, jclass cls, jstring name)
{
	char n[MJ_NAME_LEN + 1];
	struct server *s;
	int h;

	if (mj_jstr(env, name, n, sizeof n) <= 0)
		return 0;
	pthread_mutex_lock(&slock);
	s = server_of(n);
	h = s != NULL ? s->handle : 0;
	pthread_mutex_unlock(&slock);
	return h;
}

/* status, 0, address */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_app_Svi_getAddress(JNIEnv *env, jclass cls, jint fd, jstring name)
{
	char n[PV_NAME_LEN];
	int k = mj_jstr(env, name, n, sizeof n);

	return direct(env, fd, SVI_GETADDR, (unsigned char *) n, k < 0 ? 0 : k);
}

/* status, version, address type, number of variables */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_app_Svi_getServerInf(JNIEnv *env, jclass cls, jint fd)
{
	return direct(env, fd, SVI_GETSERVINF, NULL, 0);
}

/* status, count, then per variable a 64-byte name, format and length (2 bytes each) */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_app_Svi_getPvInf(JNIEnv *env, jclass cls, jint fd, jint lastId,
                                         jint maxNum)
{
	unsigned char in[8];

	mj_put32(in, lastId);
	mj_put32(in + 4, maxNum);
	return direct(env, fd, SVI_GETPVINF, in, 8);
}

/* request: address; status, value */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_app_Svi_getValue(JNIEnv *env, jclass cls, jint fd, jbyteArray request)
{
	unsigned char in[MAX_DATA];
	int len = from_java(env, request, in, 8);

	return direct(env, fd, SVI_GETVAL, in, len);
}

/* request: address; status, then size value bytes (padded to 4) */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_app_Svi_getBlock(JNIEnv *env, jclass cls, jint fd, jbyteArray request,
                                         jint size)
{
	unsigned char in[12];
	jbyteArray a;
	int len = from_java(env, request, in, 8), n;

	if (size > MAXBLK) {        /* multi-block transfers are served over SMI only */
		mj_put32(in, SVI_E_NOTSUPP);
		return to_java(env, in, 4);
	}
	mj_put32(in + 8, size);
	a = direct(env, fd, SVI_GETBLK, in, len < 8 ? len : 12);
	if (status_of(env, a) != 0)
		return a;
	/* the same reply without its length word */
	n = (*env)->GetArrayLength(env, a);
	{
		unsigned char out[MAX_DATA];
		(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) out);
		memmove(out + 4, out + 8, n - 8);
		return to_java(env, out, n - 4);
	}
}

/* request: address, value; the status */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Svi_setValue(JNIEnv *env, jclass cls, jint fd, jbyteArray request)
{
	unsigned char in[MAX_DATA];
	int len = from_java(env, request, in, -1);

	return status_of(env, direct(env, fd, SVI_SETVAL, in, len));
}

/* request: address, then size value bytes; the status */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Svi_setBlock(JNIEnv *env, jclass cls, jint fd, jbyteArray request,
                                         jint size)
{
	unsigned char in[MAX_DATA], call[MAX_DATA];
	int len = from_java(env, request, in, -1);

	if (size < 0 || size > MAXBLK || len < 8 + size)
		return size > MAXBLK ? SVI_E_NOTSUPP : SVI_E_BADADDR;
	/* as the SMI call carries it: address, length, value */
	memcpy(call, in, 8);
	mj_put32(call + 8, size);
	memcpy(call + 12, in + 8, size);
	return status_of(env, direct(env, fd, SVI_SETBLK, call, 12 + size));
}
