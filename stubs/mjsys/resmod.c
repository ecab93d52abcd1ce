/*
 * Stand-in for the module registry and the RES program of the controller's native library
 * mjsys: the natives of at.dravovio.sys.m1.util.ResMod (a module registers by name and gets
 * its SMI id, which is also its module number) and the answers to the RES calls that
 * SmiClient connections send (getModNb, getModInfo, getModInfoList, system info).
 */
#include "mjsys.h"

#include <pthread.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MAX_MODULES 64

/* RES procedures answered here */
#define RES_PROC_NULL        0
#define RES_PROC_GETMODINFO  104
#define RES_PROC_GETMODLIST  106
#define RES_PROC_GETMODNB    112
#define RES_PROC_GETSYSINFO  282

/* the ports RES getModNb reports (an SmiClient ignores them) */
#define RES_UDP_PORT 3000
#define RES_TCP_PORT 3500

/* the mSys version this stand-in reports */
static const int msys_version[3] = { 3, 70, 2 };

#define MODINFO_SIZE (2 * MJ_NAME_LEN + 10 * 4)
#define MAX_LIST 31

struct module {
	int used;
	char name[MJ_NAME_LEN];
	char type[MJ_NAME_LEN];
	int appIdx, appPart, minVers, maxVers, maxUser, attr, modType;
	int state;
	int smiId;
	int paramType, param2, paramFlags;
};

static struct module modules[MAX_MODULES];
static pthread_mutex_t mlock = PTHREAD_MUTEX_INITIALIZER;

/* with mlock held */
static struct module *find(const char *name)
{
	int i;

	for (i = 0; i < MAX_MODULES; i++)
		if (modules[i].used && strcmp(modules[i].name, name) == 0)
			return &modules[i];
	return NULL;
}

int mj_module_smi_id(const char *name)
{
	struct module *m;
	int id;

	pthread_mutex_lock(&mlock);
	m = find(name);
	id = m != NULL ? m->smiId : 0;
	pthread_mutex_unlock(&mlock);
	return id;
}

/* the SMI id; 0 when the name is taken, does not fit or the tables are full */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_ResMod_modInsert(JNIEnv *env, jobject self, jstring command,
                                              jstring name, jint pID, jint subChan,
                                              jint slots, jint preSlots, jint postSlots,
                                              jint updatemode, jint pModType)
{
	char n[MJ_NAME_LEN + 1], t[MJ_NAME_LEN];
	struct module *m = NULL;
	int i, id = 0;

	if (mj_jstr(env, name, n, sizeof n) <= 0 || strlen(n) >= MJ_NAME_LEN)
		return 0;
	mj_jstr(env, command, t, sizeof t);
	pthread_mutex_lock(&mlock);
	if (find(n) == NULL) {
		for (i = 0; i < MAX_MODULES && m == NULL; i++)
			if (!modules[i].used)
				m = &modules[i];
	}
	if (m != NULL && (id = mj_queue_create()) != 0) {
		memset(m, 0, sizeof *m);
		m->used = 1;
		strcpy(m->name, n);
		strcpy(m->type, t);
		m->appIdx = pID;
		m->appPart = subChan;
		m->minVers = slots;
		m->maxVers = preSlots;
		m->maxUser = postSlots;
		m->attr = updatemode;
		m->modType = pModType;
		m->state = 4; /* RES_S_INIT */
		m->smiId = id;
	}
	pthread_mutex_unlock(&mlock);
	return id;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_ResMod_modParam(JNIEnv *env, jobject self, jstring name,
                                             jint paramType, jint i2, jint flags)
{
	char n[MJ_NAME_LEN + 1];
	struct module *m;

	mj_jstr(env, name, n, sizeof n);
	pthread_mutex_lock(&mlock);
	m = find(n);
	if (m != NULL) {
		m->paramType = paramType;
		m->param2 = i2;
		m->paramFlags = flags;
	}
	pthread_mutex_unlock(&mlock);
	return m != NULL ? 0 : MJ_RES_E_BADNAME;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_ResMod_modState(JNIEnv *env, jobject self, jstring name,
                                             jint command)
{
	char n[MJ_NAME_LEN + 1];
	struct module *m;

	mj_jstr(env, name, n, sizeof n);
	pthread_mutex_lock(&mlock);
	m = find(n);
	if (m != NULL)
		m->state = command;
	pthread_mutex_unlock(&mlock);
	return m != NULL ? 0 : MJ_RES_E_BADNAME;
}

/* removes the module and its SMI queue */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_ResMod_modDelete(JNIEnv *env, jobject self, jstring name)
{
	char n[MJ_NAME_LEN + 1];
	struct module *m;
	int id = 0;

	mj_jstr(env, name, n, sizeof n);
	pthread_mutex_lock(&mlock);
	m = find(n);
	if (m != NULL) {
		id = m->smiId;
		m->used = 0;
	}
	pthread_mutex_unlock(&mlock);
	if (id != 0)
		mj_queue_delete(id);
	return id != 0 ? 0 : MJ_RES_E_BADNAME;
}

/* a ModInfo record, with mlock held */
static void put_modinfo(unsigned char *p, const struct module *m)
{
	mj_putstr(p, m->type, MJ_NAME_LEN);
	mj_putstr(p + MJ_NAME_LEN, m->name, MJ_NAME_LEN);
	p += 2 * MJ_NAME_LEN;
	mj_put32(p, m->appIdx);
	mj_put32(p + 4, m->appPart);
	mj_put32(p + 8, m->minVers);
	mj_put32(p + 12, m->maxVers);
	mj_put32(p + 16, m->maxUser);
	mj_put32(p + 20, m->attr);
	mj_put32(p + 24, (int) (m - modules) + 1);  /* module id: the registry slot */
	mj_put32(p + 28, 0);                        /* active users */
	mj_put32(p + 32, m->state);
	mj_put32(p + 36, m->smiId);                 /* module number */
}

static void name_arg(const unsigned char *in, int len, char *n)
{
	int k = len < MJ_NAME_LEN ? len : MJ_NAME_LEN;

	memset(n, 0, MJ_NAME_LEN + 1);
	if (in != NULL && k > 0)
		memcpy(n, in, k);
	n[MJ_NAME_LEN - 1] = 0;
}

static int sys_info(unsigned char *p)
{
	unsigned char *s = p;
	char host[64] = "";
	time_t now = time(NULL);
	struct tm tm;
	int i;

	gethostname(host, sizeof host - 1);
	localtime_r(&now, &tm);
	mj_put32(p, 0); p += 4;                /* return code */
	mj_put32(p, 0); p += 4;                /* cpu switch */
	mj_put32(p, 1); p += 4;                /* processor number */
	mj_put32(p, 0); p += 4;                /* restart count */
	p[0] = 127; p[1] = 0; p[2] = 0; p[3] = 1; p += 4;   /* ip address */
	mj_put32(p, 5); p += 4;                /* cpu type */
	mj_put32(p, 0); p += 4;                /* cpu variant */
	mj_putstr(p, "MJSYS-NATIVE", MJ_NAME_LEN); p += MJ_NAME_LEN;
	for (i = 0; i < 3; i++, p += 4)
		mj_put32(p, msys_version[i]);      /* mCore version */
	mj_put32(p, 0); p += 4;
	for (i = 0; i < 3; i++, p += 4)
		mj_put32(p, msys_version[i]);      /* mSys version */
	mj_put32(p, 0); p += 4;
	mj_putstr(p, host, 24); p += 24;       /* application name */
	mj_put32(p, 0); p += 4;                /* security level */
	mj_put32(p, 0); p += 4;                /* no login on the target itself */
	mj_put32(p, tm.tm_sec); p += 4;
	mj_put32(p, tm.tm_min); p += 4;
	mj_put32(p, tm.tm_hour); p += 4;
	mj_put32(p, tm.tm_mday); p += 4;
	mj_put32(p, tm.tm_mon); p += 4;
	mj_put32(p, tm.tm_year); p += 4;
	mj_put32(p, tm.tm_wday); p += 4;
	mj_put32(p, tm.tm_yday); p += 4;
	mj_put32(p, tm.tm_isdst > 0); p += 4;
	memset(p, 0, 20 * 4); p += 20 * 4;     /* reserved */
	return (int) (p - s);
}

int mj_res_call(int caller, int xid, int proc, const unsigned char *in, int len)
{
	unsigned char out[8 + MAX_LIST * MODINFO_SIZE];
	char n[MJ_NAME_LEN + 1];
	struct module *m;
	int status = 0, size = 0, i;

	memset(out, 0, sizeof out);
	pthread_mutex_lock(&mlock);
	switch (proc) {
	case RES_PROC_NULL:
		size = 4;
		break;
	case RES_PROC_GETMODNB:
		name_arg(in, len, n);
		m = find(n);
		i = m == NULL && strcmp(n, "VHD") == 0;   /* VHD is served by vhd.c */
		mj_put32(out, m != NULL || i ? 0 : MJ_RES_E_BADNAME);
		mj_put32(out + 4, m != NULL ? m->smiId : i ? MJ_VHD_PROG : 0);
		mj_put16(out + 8, RES_UDP_PORT);
		mj_put16(out + 10, RES_TCP_PORT);
		size = 12;
		break;
	case RES_PROC_GETMODINFO:
		name_arg(in, len, n);
		m = find(n);
		mj_put32(out, m != NULL ? 0 : MJ_RES_E_BADNAME);
		if (m != NULL)
			put_modinfo(out + 4, m);
		size = 4 + MODINFO_SIZE;
		break;
	case RES_PROC_GETMODLIST: {
		/* entries begin to end, counted over the registered modules */
		int begin = len >= 4 ? (int) mj_get32(in) : 0;
		int end = len >= 8 ? (int) mj_get32(in + 4) : begin + MAX_LIST - 1;
		int k = 0, count = 0;
		for (i = 0; i < MAX_MODULES; i++) {
			if (!modules[i].used)
				continue;
			if (k >= begin && k <= end && count < MAX_LIST)
				put_modinfo(out + 8 + MODINFO_SIZE * count++, &modules[i]);
			k++;
		}
		mj_put32(out, 0);
		mj_put32(out + 4, count);
		size = 8 + MODINFO_SIZE * count;
		break;
	}
	case RES_PROC_GETSYSINFO:
		size = sys_info(out);
		break;
	default:
		status = MJ_SMI_E_PROC;
		break;
	}
	pthread_mutex_unlock(&mlock);
	return mj_post(caller, MJ_FLAG_REPLY, xid, status, MJ_RES_PROG, status, MJ_RES_PROG, 3,
	               out, size);
}
