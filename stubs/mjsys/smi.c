/*
 * Stand-in for the SMI part of the controller's native library mjsys: in-process message
 * queues between SMI ids, and the natives of at.dravovio.sys.m1.app.Smi. A call goes to the
 * queue whose id is its program number (the module number RES getModNb gives); calls to the
 * RES program are answered by resmod.c; a reply goes to the queue of the call's sender.
 */
#include "mjsys.h"

#include <errno.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_QUEUES 1024

struct msg {
	struct msg *next;
	int len;
	unsigned char bytes[];
};

struct queue {
	int id;                 /* 0: slot free */
	struct msg *head, *tail;
	pthread_cond_t cond;
};

static struct queue queues[MAX_QUEUES];
static pthread_mutex_t qlock = PTHREAD_MUTEX_INITIALIZER;
static pthread_once_t qonce = PTHREAD_ONCE_INIT;
/* ids are never reused, so an old id cannot reach a newer queue */
static int next_id = 0x20002000;
static int next_serial = 1;

static void init_queues(void)
{
	pthread_condattr_t attr;
	int i;

	pthread_condattr_init(&attr);
	pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
	for (i = 0; i < MAX_QUEUES; i++)
		pthread_cond_init(&queues[i].cond, &attr);
	pthread_condattr_destroy(&attr);
}

/* with qlock held */
static struct queue *find(int id)
{
	int i;

	if (id == 0)
		return NULL;
	for (i = 0; i < MAX_QUEUES; i++)
		if (queues[i].id == id)
			return &queues[i];
	return NULL;
}

static void drop_all(struct queue *q)
{
	while (q->head != NULL) {
		struct msg *m = q->head;
		q->head = m->next;
		free(m);
	}
	q->tail = NULL;
}

int mj_queue_create(void)
{
	int i, id = 0;

	pthread_once(&qonce, init_queues);
	pthread_mutex_lock(&qlock);
	for (i = 0; i < MAX_QUEUES; i++) {
		if (queues[i].id == 0) {
			drop_all(&queues[i]);
			id = queues[i].id = next_id++;
			break;
		}
	}
	pthread_mutex_unlock(&qlock);
	return id;
}

void mj_queue_delete(int id)
{
	struct queue *q;

	pthread_once(&qonce, init_queues);
	pthread_mutex_lock(&qlock);
	q = find(id);
	if (q != NULL) {
		drop_all(q);
		q->id = 0;
		pthread_cond_broadcast(&q->cond);
	}
	pthread_mutex_unlock(&qlock);
}

int mj_post(int id, int flags, int xid, int status, int sender, int procOrRet,
            int prog, int vers, const void *data, int len)
{
	struct msg *m;
	struct queue *q;

	if (data == NULL || len < 0)
		len = 0;
	m = malloc(sizeof(struct msg) + MJ_HDR_SIZE + len);
	if (m == NULL)
		return -1;
	m->next = NULL;
	m->len = MJ_HDR_SIZE + len;
	mj_put32(m->bytes + MJ_HDR_FLAGS, flags);
	mj_put32(m->bytes + MJ_HDR_XID, xid);
	mj_put32(m->bytes + MJ_HDR_STATUS, status);
	mj_put32(m->bytes + MJ_HDR_SENDER, sender);
	mj_put32(m->bytes + MJ_HDR_PROC, procOrRet);
	mj_put32(m->bytes + MJ_HDR_PROG, prog);
	mj_put32(m->bytes + MJ_HDR_VERS, vers);
	mj_put32(m->bytes + MJ_HDR_LEN, len);
	if (len > 0)
		memcpy(m->bytes + MJ_HDR_SIZE, data, len);

	pthread_once(&qonce, init_queues);
	pthread_mutex_lock(&qlock);
	q = find(id);
	if (q == NULL) {
		pthread_mutex_unlock(&qlock);
		free(m);
		return -1;
	}
	if (q->tail != NULL)
		q->tail->next = m;
	else
		q->head = m;
	q->tail = m;
	pthread_cond_signal(&q->cond);
	pthread_mutex_unlock(&qlock);
	return 0;
}

int mj_reply(int smiId, const unsigned char *msg, int msgLen, int status,
             const void *data, int len)
{
	if (msg == NULL || msgLen < MJ_HDR_SIZE)
		return -1;
	return mj_post((int) mj_get32(msg + MJ_HDR_SENDER), MJ_FLAG_REPLY,
	               (int) mj_get32(msg + MJ_HDR_XID), status, smiId, status,
	               (int) mj_get32(msg + MJ_HDR_PROG), (int) mj_get32(msg + MJ_HDR_VERS),
	               data, len);
}

/*
 * Takes the next message of queue id, waiting up to timeout clock ticks (0: not at all,
 * negative: without limit). NULL when none came or the queue is gone.
 */
static struct msg *receive(int id, int timeout, int *serial)
{
	struct timespec until;
	struct queue *q;
	struct msg *m = NULL;

	if (timeout > 0) {
		long long ns = (long long) timeout * 1000000000LL / mj_clock_rate();
		clock_gettime(CLOCK_MONOTONIC, &until);
		until.tv_sec += (time_t) (ns / 1000000000LL);
		until.tv_nsec += (long) (ns % 1000000000LL);
		if (until.tv_nsec >= 1000000000L) {
			until.tv_sec++;
			until.tv_nsec -= 1000000000L;
		}
	}
	pthread_once(&qonce, init_queues);
	pthread_mutex_lock(&qlock);
	q = find(id);
	if (q != NULL) {
		while (q->head == NULL && q->id == id && timeout != 0) {
			if (timeout < 0)
				pthread_cond_wait(&q->cond, &qlock);
			else if (pthread_cond_timedwait(&q->cond, &qlock, &until) == ETIMEDOUT)
				break;
		}
		if (q->id == id && q->head != NULL) {
			m = q->head;
			q->head = m->next;
			if (q->head == NULL)
				q->tail = NULL;
			*serial = next_serial;
			next_serial = (next_serial + 1) & 0x7fffffff;
			if (next_serial == 0)
				next_serial = 1;
		}
	}
	pthread_mutex_unlock(&qlock);
	return m;
}

static jbyteArray to_java(JNIEnv *env, const void *bytes, int len)
{
	jbyteArray a = (*env)->NewByteArray(env, len);

	if (a != NULL && len > 0)
		(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) bytes);
	return a;
}

/* the whole message copied out of a Java array; caller frees; NULL for null */
static unsigned char *from_java(JNIEnv *env, jbyteArray a, int *len)
{
	unsigned char *b;

	*len = 0;
	if (a == NULL)
		return NULL;
	*len = (*env)->GetArrayLength(env, a);
	b = malloc(*len > 0 ? *len : 1);
	if (b != NULL && *len > 0)
		(*env)->GetByteArrayRegion(env, a, 0, *len, (jbyte *) b);
	return b;
}

/*
 * The message (header and data) as a Java array; the native copy is freed here, so freeData
 * has nothing left to free. status[0] gets a positive number of the message, or -1 when
 * none came.
 */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_app_Smi_receiveMsg(JNIEnv *env, jclass cls, jint smiId,
                                           jint timeout, jintArray status)
{
	int serial = -1;
	struct msg *m = receive(smiId, timeout, &serial);
	jbyteArray a = NULL;
	jint s = m != NULL ? serial : -1;

	if (m != NULL) {
		a = to_java(env, m->bytes, m->len);
		free(m);
	}
	if (status != NULL && (*env)->GetArrayLength(env, status) > 0)
		(*env)->SetIntArrayRegion(env, status, 0, 1, &s);
	return a;
}

/* the data of a message, without the SMI header */
JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_app_Smi_getData(JNIEnv *env, jclass cls, jbyteArray buffer)
{
	int len, n = 0;
	unsigned char *b = from_java(env, buffer, &len);
	jbyteArray a;

	if (b != NULL && len >= MJ_HDR_SIZE) {
		n = (int) mj_get32(b + MJ_HDR_LEN);
		if (n < 0 || n > len - MJ_HDR_SIZE)
			n = len - MJ_HDR_SIZE;
	}
	a = to_java(env, n > 0 ? b + MJ_HDR_SIZE : NULL, n);
	free(b);
	return a;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Smi_sendReply(JNIEnv *env, jclass cls, jint smiId,
                                          jbyteArray buffer, jint status,
                                          jbyteArray data, jint maxLen)
{
	int mlen, dlen, r;
	unsigned char *m = from_java(env, buffer, &mlen);
	unsigned char *d = from_java(env, data, &dlen);

	if (maxLen < dlen)
		dlen = maxLen < 0 ? 0 : maxLen;
	r = mj_reply(smiId, m, mlen, status, d, dlen);
	free(m);
	free(d);
	return r;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Smi_sendCall(JNIEnv *env, jclass cls, jint smiId, jint msgFlags,
                                         jint xId, jint progNr, jint progVer, jint procNr,
                                         jbyteArray data, jint dataSize)
{
	int len, r;
	unsigned char *d = from_java(env, data, &len);

	if (dataSize < len)
		len = dataSize < 0 ? 0 : dataSize;
	if (progNr == MJ_RES_PROG)
		r = mj_res_call(smiId, xId, procNr, d, len);
	else if (progNr == MJ_VHD_PROG)
		r = mj_vhd_call(smiId, xId, procNr, d, len);
	else
		r = mj_post(progNr, msgFlags, xId, 0, smiId, procNr, progNr, progVer, d, len);
	free(d);
	return r;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_app_Smi_create(JNIEnv *env, jclass cls, jint minVersion, jint maxVersion)
{
	return mj_queue_create();
}

/* receiveMsg hands out copies and frees its own, so nothing native is held here */
JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_app_Smi_freeData(JNIEnv *env, jclass cls, jbyteArray buffer)
{
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_app_Smi_delete(JNIEnv *env, jclass cls, jint smiId)
{
	mj_queue_delete(smiId);
}
